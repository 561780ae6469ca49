package unnamed;

import android.view.View;

import com.evtanix.android.component.LoginQSNew;

/**
 * The login page's keyboard actions: next moves to the password, done logs in.
 */
public class KeyboardListener extends SoftKeyboard.ImeActionListener {
    private final LoginQSNew page;

    public KeyboardListener(LoginQSNew page) {
        this.page = page;
    }

    @Override
    public void onImeAction(int actionId, View view) {
        page.handleFieldAction(actionId, view);
    }
}
