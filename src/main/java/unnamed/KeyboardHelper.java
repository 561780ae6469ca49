package unnamed;

import android.view.View;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

/**
 * Follows the soft keyboard over a page's fields: it is up while one of them has the focus. The
 * listeners hear when it shows and hides, and getCoverHeight tells how far it covers a field.
 */
public class KeyboardHelper {
    /** The share of the window the keyboard takes. */
    private static final float KEYBOARD_SHARE = 0.4f;

    public interface KeyboardStateListener {
        void onKeyboardShow(int itemState, View dragView);

        void onKeyboardHide(int itemState, View dragView);
    }

    private final List<KeyboardStateListener> listeners = new ArrayList<>();

    public void addListener(KeyboardStateListener listener) {
        listeners.add(listener);
    }

    /** Watches the field's focus (on top of the focus listener it has). */
    public void attach(final EditText field, final View.OnFocusChangeListener own) {
        field.setOnFocusChangeListener((v, hasFocus) -> {
            if (own != null) {
                own.onFocusChange(v, hasFocus);
            }
            for (KeyboardStateListener listener : new ArrayList<>(listeners)) {
                if (hasFocus) {
                    listener.onKeyboardShow(0, v);
                } else {
                    listener.onKeyboardHide(0, v);
                }
            }
        });
    }

    /** How many pixels of the view the keyboard covers at the bottom of the content (may be < 0). */
    public int getCoverHeight(View content, View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        int[] contentAt = new int[2];
        content.getLocationInWindow(contentAt);
        int visibleBottom = contentAt[1] + (int) (content.getRootView().getHeight() * (1 - KEYBOARD_SHARE));
        return at[1] + view.getHeight() - visibleBottom;
    }
}
