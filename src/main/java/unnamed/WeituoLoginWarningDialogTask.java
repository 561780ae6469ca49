package unnamed;

import com.evtanix.android.weituo.component.WeituoLogin;

/**
 * Shows string R.string.weituo_login_waiting under the common title. WeituoLoginWarningDialogRetryTask shows the same
 * pair.
 */
public class WeituoLoginWarningDialogTask implements Runnable {
    final WeituoLogin login;

    public WeituoLoginWarningDialogTask(WeituoLogin login) {
        this.login = login;
    }

    @Override
    public void run() {
        this.login.showDialog(this.login.getContext().getText(R.string.dialog_common_title), this.login.getContext().getText(R.string.weituo_login_waiting));
    }
}
