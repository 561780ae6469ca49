package unnamed;

import com.evtanix.android.weituo.component.AbstractWeituoLogin;

/**
 * Logs in again after a relogin was asked for: the login state is reset first.
 */
public class ReloginRunnable implements Runnable {
    final AbstractWeituoLogin login;
    final boolean isIB;
    final String phone;

    public ReloginRunnable(AbstractWeituoLogin login, boolean isIB, String phone) {
        this.login = login;
        this.isIB = isIB;
        this.phone = phone;
    }

    @Override
    public void run() {
        if (isIB) {
            login.resetLoginState();
            login.loginThs(login.loginMode);
        }
    }
}
