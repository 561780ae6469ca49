/*
 * When run, asks the login screen to show a dialog with the common title and the login-waiting
 * text, both read from the login's context.
 */
package unnamed;

import com.evtanix.android.weituo.component.WeituoLogin;

public class WeituoLoginWarningDialogRetryTask implements Runnable {
    final WeituoLogin login;

    public WeituoLoginWarningDialogRetryTask(WeituoLogin login) {
        this.login = login;
    }

    @Override
    public void run() {
        this.login.showDialog(this.login.getContext().getText(R.string.dialog_common_title), this.login.getContext().getText(R.string.weituo_login_waiting));
    }
}
