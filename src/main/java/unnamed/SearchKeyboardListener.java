package unnamed;

import android.view.View;

/**
 * The action key of a search field's keyboard goes to the page (PageListener).
 */
public class SearchKeyboardListener extends SoftKeyboard.ImeActionListener {
    private final PageListener page;

    public SearchKeyboardListener(PageListener page) {
        this.page = page;
    }

    @Override
    public void onImeAction(int action, View target) {
        page.handleOnImeActionEvent(action, target);
    }
}
