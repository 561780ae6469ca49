/*
 * Shows the given message in a one-button factory dialog whose title and OK label come from the
 * login page's resources; OK closes it and nothing else happens.
 */
package unnamed;

import android.app.Dialog;

import com.evtanix.android.weituo.component.AbstractWeituoLoginMultiple;
import com.evtanix.plat.android.R;

/**
 * Shows an urgent message of the branch (3046).
 */
public class EmergyDialogTask implements Runnable {
    final AbstractWeituoLoginMultiple login;
    final String message;

    public EmergyDialogTask(AbstractWeituoLoginMultiple login, String message) {
        this.login = login;
        this.message = message;
    }

    @Override
    public void run() {
        Dialog dialog = DialogFactory.createDialog(login.getContext(), login.getResources().getString(R.string.dialog_default_title), message,
                login.getResources().getString(R.string.button_ok));
        dialog.show();
    }
}
