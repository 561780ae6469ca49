/*
 * When run, asks the login screen to show a dialog with the common title and the input-error text,
 * both read from the login's context.
 */
package unnamed;

import com.evtanix.android.weituo.component.WeituoLogin;

public class WeituoLoginErrorDialogNotifyTask implements Runnable {
    final WeituoLogin login;

    public WeituoLoginErrorDialogNotifyTask(WeituoLogin login) {
        this.login = login;
    }

    @Override
    public void run() {
        this.login.showDialog(this.login.getContext().getText(R.string.dialog_common_title), this.login.getContext().getText(R.string.weituo_login_input_error));
    }
}
