/*
 * Builds and shows a one-button dialog on the login view's context, with the given title and text
 * and the localized OK label.
 */
package unnamed;

import android.app.Dialog;

import com.evtanix.android.weituo.component.AbstractWeituoLogin;
import com.evtanix.plat.android.R;

/**
 * Shows a login message under its title.
 */
public class ShowDialogRunnable implements Runnable {
    final AbstractWeituoLogin login;
    final String title;
    final String content;

    public ShowDialogRunnable(AbstractWeituoLogin login, String title, String content) {
        this.login = login;
        this.title = title;
        this.content = content;
    }

    @Override
    public void run() {
        Dialog dialog = DialogFactory.createDialog(login.getContext(), title, content,
                login.getResources().getString(R.string.button_ok));
        // The dialog is not kept, so nothing here closes it; the user's OK does.
        dialog.show();
    }
}
