/*
 * Posted task that, only when built with isIB true, logs in through loginThs with the login page's
 * loginMode; otherwise running it does nothing.
 */
package unnamed;

import com.evtanix.android.weituo.component.AbstractWeituoLogin;

/**
 * Logs in with the page's mode (posted by startLogin).
 */
public class LoginRunnable implements Runnable {
    final AbstractWeituoLogin login;
    final boolean isIB;
    final String phone;

    public LoginRunnable(AbstractWeituoLogin login, boolean isIB, String phone) {
        this.login = login;
        this.isIB = isIB;
        this.phone = phone;
    }

    @Override
    public void run() {
        if (isIB) {
            // loginMode is read when the task runs, not when it is built.
            login.loginThs(login.loginMode);
        }
    }
}
