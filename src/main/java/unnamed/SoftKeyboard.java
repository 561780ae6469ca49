package unnamed;

import android.view.View;

/**
 * The app's keyboard callbacks.
 */
public class SoftKeyboard {

    /** Told of an editor action (next, done) on a field the keyboard serves. */
    public abstract static class ImeActionListener {
        public abstract void onImeAction(int actionId, View view);
    }
}
