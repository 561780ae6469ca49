/*
 * Forwards each IME action from the soft keyboard, with its action code and target view, to the
 * login's handleOnImeActionEvent unchanged.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.weituo.component.WeituoLogin;

public class WeituoLoginImeListener extends SoftKeyboard.ImeActionListener {
    final WeituoLogin login;

    public WeituoLoginImeListener(WeituoLogin login) {
        this.login = login;
    }

    @Override
    public void onImeAction(int action, View target) {
        this.login.handleOnImeActionEvent(action, target);
    }
}
