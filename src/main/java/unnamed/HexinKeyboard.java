package unnamed;

import android.content.Context;
import android.text.Editable;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's own keyboard for trading fields: a digit pad shown at the bottom of the window while
 * a bound field has the focus, typing into that field (type 0 codes, 3 quantities and amounts:
 * digits and a point; 7 accounts; 9 whole quantities; 2 rates and 13 prices: digits and a point).
 */
public class HexinKeyboard {

    /** A field the keyboard types into, with its input type. */
    public static class InputBinding {
        final EditText editText;
        final int type;
        boolean systemKeyboardEnabled;

        public InputBinding(EditText editText, int type) {
            this.editText = editText;
            this.type = type;
        }

        /** True: the field takes the system's input method in place of the pad. */
        public void setSystemKeyboardEnabled(boolean enabled) {
            systemKeyboardEnabled = enabled;
        }
    }

    private static final String[][] KEYS = {{"1", "2", "3"}, {"4", "5", "6"}, {"7", "8", "9"}, {".", "0", "\u232b"}};

    private final Context context;
    private final List<InputBinding> bindings = new ArrayList<>();
    private PopupWindow window;
    private EditText target;
    private SoftKeyboard.ImeActionListener listener;
    private boolean valid = true;
    private OnKeyboardStateListener stateListener;

    /** Hears the pad come up over a field and go. */
    public interface OnKeyboardStateListener {
        void onKeyboardShow(int type, View view);

        void onKeyboardHide(int type, View view);
    }

    public void setOnKeyboardStateListener(OnKeyboardStateListener listener) {
        this.stateListener = listener;
    }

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
        if (binding.systemKeyboardEnabled) {
            return;
        }
        binding.editText.setShowSoftInputOnFocus(false);
        binding.editText.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                showKeyboard(v);
            } else if (v == target) {
                hideKeyboard();
            }
        });
        binding.editText.setOnClickListener(this::showKeyboard);
    }

    /** Hears the action key (done, next) of the bound fields. */
    public void setKeyboardListener(SoftKeyboard.ImeActionListener listener) {
        this.listener = listener;
    }

    /** False once the keyboard has let its fields go. */
    public boolean isValid() {
        return valid;
    }

    /** Shows the pad typing into a bound field. */
    public void showKeyboard(View view) {
        if (!(view instanceof EditText) || view.getWindowToken() == null) {
            return;
        }
        target = (EditText) view;
        if (window == null) {
            window = new PopupWindow(buildPad(), LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
        }
        if (!window.isShowing()) {
            window.showAtLocation(view.getRootView(), Gravity.BOTTOM, 0, 0);
        }
        if (stateListener != null) {
            stateListener.onKeyboardShow(typeOf(target), target);
        }
    }

    public boolean isShowing() {
        return window != null && window.isShowing();
    }

    public void hideKeyboard() {
        if (window != null && window.isShowing()) {
            window.dismiss();
            if (stateListener != null && target != null) {
                stateListener.onKeyboardHide(typeOf(target), target);
            }
        }
    }

    /** The page went to the background: the pad closes. */
    public void onPageBackground() {
        hideKeyboard();
    }

    /** The page is gone: the pad closes and lets its fields go. */
    public void release() {
        hideKeyboard();
        for (InputBinding binding : bindings) {
            binding.editText.setOnFocusChangeListener(null);
            binding.editText.setOnClickListener(null);
            binding.editText.setOnEditorActionListener(null);
        }
        bindings.clear();
        target = null;
        valid = false;
    }

    private View buildPad() {
        LinearLayout pad = new LinearLayout(context);
        pad.setOrientation(LinearLayout.VERTICAL);
        for (String[] row : KEYS) {
            LinearLayout line = new LinearLayout(context);
            for (final String key : row) {
                Button button = new Button(context);
                button.setText(key);
                button.setOnClickListener(v -> press(key));
                line.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            }
            pad.addView(line);
        }
        Button hide = new Button(context);
        hide.setText("\u5b8c\u6210");
        hide.setOnClickListener(v -> hideKeyboard());
        pad.addView(hide);
        return pad;
    }

    /** Types a key into the field. */
    void press(String key) {
        if (target == null) {
            return;
        }
        Editable text = target.getText();
        int start = Math.max(target.getSelectionStart(), 0);
        int end = Math.max(target.getSelectionEnd(), 0);
        if ("\u232b".equals(key)) {
            if (start != end) {
                text.delete(Math.min(start, end), Math.max(start, end));
            } else if (start > 0) {
                text.delete(start - 1, start);
            }
        } else if (!".".equals(key) || (hasPoint(typeOf(target)) && text.toString().indexOf('.') < 0)) {
            text.replace(Math.min(start, end), Math.max(start, end), key);
        }
    }

    private static boolean hasPoint(int type) {
        return type == 3 || type == 2 || type == 13;
    }

    private int typeOf(EditText editText) {
        for (InputBinding binding : bindings) {
            if (binding.editText == editText) {
                return binding.type;
            }
        }
        return 0;
    }

    /** The Done key of the bound fields goes to the listener. */
    public void addListener(android.widget.TextView.OnEditorActionListener listener) {
        for (InputBinding binding : bindings) {
            binding.editText.setOnEditorActionListener(listener);
        }
    }
}
