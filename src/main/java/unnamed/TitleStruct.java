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
}
