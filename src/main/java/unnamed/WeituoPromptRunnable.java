/*
 * Shows a one-button re-login dialog built from the login page's resources, and keeps
 * login.dialogShown true from run until that dialog is dismissed.
 */
package unnamed;

import android.app.Dialog;

import com.evtanix.android.weituo.component.AbstractWeituoLogin;
import com.evtanix.plat.android.R;

/**
 * Asks the user to log in again (3053 in account mode), once while the prompt shows.
 */
public class WeituoPromptRunnable implements Runnable {
    final AbstractWeituoLogin login;

    public WeituoPromptRunnable(AbstractWeituoLogin login) {
        this.login = login;
    }

    @Override
    public void run() {
        // Set before the dialog exists; the dismiss listener below resets it, whatever closes the
        // dialog.
        login.dialogShown = true;
        Dialog dialog = DialogFactory.createDialog(login.getContext(), login.getResources().getString(R.string.dialog_common_title), login.getResources().getString(R.string.weituo_relogin_prompt),
                login.getResources().getString(R.string.button_ok));
        dialog.setOnDismissListener(d -> login.dialogShown = false);
        dialog.show();
    }
}
