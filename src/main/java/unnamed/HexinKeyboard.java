package unnamed;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

/**
 * The keyboard of a page's input fields: it binds the fields, hands their editor actions to the
 * page's listener and hides the input. Typing goes through the system's input method.
 */
public class HexinKeyboard {

    /** A field the keyboard serves, with its key layout type. */
    public static class InputBinding {
        final EditText editText;
        final int type;
        boolean systemKeyboardEnabled = true;

        public InputBinding(EditText editText, int type) {
            this.editText = editText;
            this.type = type;
        }

        public void setSystemKeyboardEnabled(boolean enabled) {
            systemKeyboardEnabled = enabled;
        }
    }

    private final Context context;
    private final List<InputBinding> bindings = new ArrayList<>();
    private SoftKeyboard.ImeActionListener listener;
    private boolean valid = true;

    public HexinKeyboard(Context context) {
        this.context = context;
    }

    public void addBinding(InputBinding binding) {
        bindings.add(binding);
        binding.editText.setOnEditorActionListener((view, actionId, event) -> {
            if (listener == null) {
                return false;
            }
            listener.onImeAction(actionId, view);
            return true;
        });
    }

    public void setKeyboardListener(SoftKeyboard.ImeActionListener listener) {
        this.listener = listener;
    }

    public boolean isValid() {
        return valid;
    }

    public void hide() {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        for (InputBinding binding : bindings) {
            if (imm != null) {
                imm.hideSoftInputFromWindow(binding.editText.getWindowToken(), 0);
            }
        }
    }

    /** The page is gone: the keyboard lets its fields go. */
    public void onDestroy() {
        hide();
        for (InputBinding binding : bindings) {
            binding.editText.setOnEditorActionListener(null);
        }
        bindings.clear();
        valid = false;
    }
}
