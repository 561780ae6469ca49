package unnamed;

import android.view.View;

/**
 * What a page asks the title bar to show.
 */
public class TitleStruct {
    private String title;
    private View middleView;
    private View rightView;

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setMiddleView(View middleView) {
        this.middleView = middleView;
    }

    public View getMiddleView() {
        return middleView;
    }

    public void setRightView(View rightView) {
        this.rightView = rightView;
    }

    public View getRightView() {
        return rightView;
    }
}
