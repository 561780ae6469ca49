package unnamed;

import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

/**
 * The soft keyboard's actions on a field.
 */
public class SoftKeyboard {

    /** Hears the keyboard's action key (done, next, ...) on a field. */
    public abstract static class ImeActionListener implements TextView.OnEditorActionListener {

        public abstract void onImeAction(int action, View target);

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            onImeAction(actionId, v);
            return true;
        }
    }
}
