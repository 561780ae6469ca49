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

    private android.view.View middleView;
    private android.view.View rightView;
    private boolean flag;

    /** A view shown in the middle of the title bar in place of the title text. */
    public void setMiddleView(android.view.View middleView) {
        this.middleView = middleView;
    }

    public android.view.View getMiddleView() {
        return middleView;
    }

    private boolean useCustomView;
    private android.view.View customView;
    private android.view.View leftView;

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

    public void setRightView(android.view.View rightView) {
        this.rightView = rightView;
    }

    public android.view.View getRightView() {
        return rightView;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public boolean getFlag() {
        return flag;
    }

    private boolean titleBarVisible = true;

    /** False for a page that shows its own navigation bar in place of the app's title bar. */
    public void setTitleBarVisible(boolean visible) {
        titleBarVisible = visible;
    }

    public boolean isTitleBarVisible() {
        return titleBarVisible;
    }

    private boolean leftVisible = true;

    /** False hides the back view in the left slot. */
    public void setBackVisible(boolean visible) {
        leftVisible = visible;
    }

    public boolean isLeftVisible() {
        return leftVisible;
    }

    public boolean isMiddleVisible() {
        return true;
    }

    public boolean isRightVisible() {
        return true;
    }

    private boolean backEnabled = true;

    /** False hides the title bar's back button while the page is shown. */
    public void setBackEnabled(boolean backEnabled) {
        this.backEnabled = backEnabled;
    }

    public boolean isBackEnabled() {
        return backEnabled;
    }
}
