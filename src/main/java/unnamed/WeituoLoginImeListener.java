package unnamed;

import android.view.View;

import com.evtanix.android.weituo.component.WeituoLogin;

/**
 * Forwards every IME action and its target view unchanged to the login's handler.
 */
public class WeituoLoginImeListener extends SoftKeyboard.ImeActionListener {
    final WeituoLogin this$0;

    public WeituoLoginImeListener(WeituoLogin weituoLogin) {
        this.this$0 = weituoLogin;
    }

    @Override
    public void onImeAction(int action, View target) {
        this.this$0.handleOnImeActionEvent(action, target);
    }
}
