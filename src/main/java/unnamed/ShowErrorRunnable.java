/*
 * Shows a failed login's message in a one-button dialog with the common title and the localized OK
 * label, on the login view's context.
 */
package unnamed;

import android.app.Dialog;

import com.evtanix.android.weituo.component.AbstractWeituoLogin;
import com.evtanix.plat.android.R;

/**
 * Shows why a login failed.
 */
public class ShowErrorRunnable implements Runnable {
    final AbstractWeituoLogin login;
    final String message;

    public ShowErrorRunnable(AbstractWeituoLogin login, String message) {
        this.login = login;
        this.message = message;
    }

    @Override
    public void run() {
        // Unlike ShowDialogRunnable, the title is fixed; only the message comes from the caller.
        Dialog dialog = DialogFactory.createDialog(login.getContext(), login.getResources().getString(R.string.dialog_common_title), message,
                login.getResources().getString(R.string.button_ok));
        dialog.show();
    }
}
