package unnamed;

import com.evtanix.android.weituo.component.AbstractWeituoLogin;

/**
 * Logs in with the page's mode (posted by startLogin).
 */
public class LoginRunnable implements Runnable {
    final AbstractWeituoLogin this$0;
    final boolean isIB;
    final String phone;

    public LoginRunnable(AbstractWeituoLogin owner, boolean isIB, String phone) {
        this.this$0 = owner;
        this.isIB = isIB;
        this.phone = phone;
    }

    @Override
    public void run() {
        if (isIB) {
            this$0.loginThs(this$0.loginMode);
        }
    }
}
