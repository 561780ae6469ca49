/*
 * Builds a one-button dialog with the given title and message from the login view's context and
 * resources, then shows it; as a Runnable it can be posted to run later.
 */
package unnamed;

import android.app.Dialog;

import com.evtanix.android.weituo.component.AbstractWeituoLogin;
import com.evtanix.plat.android.R;

/**
 * Shows the message that sends the user to the own branch (3088).
 */
public class GoWeituoHostDialogRunnable implements Runnable {
    final AbstractWeituoLogin login;
    final CharSequence title;
    final CharSequence content;

    public GoWeituoHostDialogRunnable(AbstractWeituoLogin login, CharSequence title, CharSequence content) {
        this.login = login;
        this.title = title;
        this.content = content;
    }

    @Override
    public void run() {
        // String.valueOf turns a null title or content into the text "null" instead of throwing.
        Dialog dialog = DialogFactory.createDialog(login.getContext(), String.valueOf(title), String.valueOf(content),
                login.getResources().getString(R.string.button_ok));
        dialog.show();
    }
}
