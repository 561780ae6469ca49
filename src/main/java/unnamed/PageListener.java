package unnamed;

import android.view.View;

/**
 * A page with a search field: hears the field's focus and its keyboard action key.
 */
public interface PageListener {
    void handleOnFocusChange(View view, boolean isFocus);

    void handleOnImeActionEvent(int actionId, View view);
}
