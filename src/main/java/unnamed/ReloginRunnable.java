package unnamed;

import com.evtanix.android.weituo.component.AbstractWeituoLogin;

/**
 * Logs in again after a relogin was asked for: the login state is reset first.
 */
public class ReloginRunnable implements Runnable {
    final AbstractWeituoLogin this$0;
    final boolean isIB;
    final String phone;

    public ReloginRunnable(AbstractWeituoLogin owner, boolean isIB, String phone) {
        this.this$0 = owner;
        this.isIB = isIB;
        this.phone = phone;
    }

    @Override
    public void run() {
        if (isIB) {
            this$0.resetLoginState();
            this$0.loginThs(this$0.loginMode);
        }
    }
}
