package unnamed;

import com.evtanix.android.weituo.component.WeituoLogin;

/**
 * Shows string R.string.weituo_login_input_error under the common title, as the retry and notify tasks also do.
 */
public class WeituoLoginErrorDialogTask implements Runnable {
    final WeituoLogin login;

    public WeituoLoginErrorDialogTask(WeituoLogin login) {
        this.login = login;
    }

    @Override
    public void run() {
        this.login.showDialog(this.login.getContext().getText(R.string.dialog_common_title), this.login.getContext().getText(R.string.weituo_login_input_error));
    }
}
