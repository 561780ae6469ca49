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

    private boolean useCustomView;
    private android.view.View customView;
    private android.view.View leftView;
    private android.view.View middleView;
    private android.view.View rightView;

    public void setUseCustomView(boolean useCustomView) {
        this.useCustomView = useCustomView;
    }

    public boolean isUseCustomView() {
        return useCustomView;
    }

    /** A view shown in place of the title text (e.g. tabs). */
    public void setCustomView(android.view.View customView) {
        this.customView = customView;
    }

    public android.view.View getCustomView() {
        return customView;
    }

    public android.view.View getLeftView() {
        return leftView;
    }

    public android.view.View getMiddleView() {
        return useCustomView ? customView : middleView;
    }

    public void setRightView(android.view.View rightView) {
        this.rightView = rightView;
    }

    public android.view.View getRightView() {
        return rightView;
    }

    public boolean isTitleBarVisible() {
        return true;
    }

    public boolean isLeftVisible() {
        return true;
    }

    public boolean isMiddleVisible() {
        return true;
    }

    public boolean isRightVisible() {
        return true;
    }
}
