package unnamed;

/**
 * What a page asks the title bar to show.
 */
public class TitleStruct {
    private String title;

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    private boolean titleBarVisible = true;

    /** False for a page that shows its own navigation bar in place of the app's title bar. */
    public void setTitleBarVisible(boolean visible) {
        titleBarVisible = visible;
    }

    public boolean isTitleBarVisible() {
        return titleBarVisible;
    }
}
