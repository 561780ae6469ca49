/*
 * When run, builds a dialog through DialogFactory with the given title and message and one button
 * labelled from button_ok, then shows it.
 */
package unnamed;

import android.app.Dialog;

import com.evtanix.android.weituo.component.AbstractWeituoLoginMultiple;
import com.evtanix.plat.android.R;

/**
 * Shows a message of the login, with one button.
 */
public class MessageDialogTask implements Runnable {
    final AbstractWeituoLoginMultiple login;
    final String title;
    final String message;

    public MessageDialogTask(AbstractWeituoLoginMultiple login, String title, String message) {
        this.login = login;
        this.title = title;
        this.message = message;
    }

    @Override
    public void run() {
        // Context and resources are read from the login view only when the task runs, so nothing
        // is built until it is posted and run.
        Dialog dialog = DialogFactory.createDialog(login.getContext(), title, message,
                login.getResources().getString(R.string.button_ok));
        dialog.show();
    }
}
