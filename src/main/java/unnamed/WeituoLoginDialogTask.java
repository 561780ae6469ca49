/*
 * Shows a custom dialog with the given title and message and an OK button that closes it. A title
 * equal to the login's dialogTitle is shown only if isTitleDialogAllowed returns true, and
 * markTitleDialogShown is called before it appears.
 */
package unnamed;

import android.app.Dialog;
import android.widget.Button;

import com.evtanix.android.weituo.component.WeituoLogin;

public class WeituoLoginDialogTask implements Runnable {
    final WeituoLogin login;
    final CharSequence message;
    final CharSequence title;

    public WeituoLoginDialogTask(WeituoLogin login, CharSequence title, CharSequence message) {
        this.login = login;
        this.title = title;
        this.message = message;
    }

    @Override
    public void run() {
        // A null title, or any title other than dialogTitle, skips this gate and is always shown.
        if (this.title != null && this.title.equals(this.login.dialogTitle)) {
            if (!WeituoLogin.isTitleDialogAllowed(this.login)) {
                return;
            }
            WeituoLogin.markTitleDialogShown(this.login);
        }
        String okButtonTitle = this.login.getResources().getString(R.string.button_ok);
        // A null title or message becomes an empty string before DialogFactory builds the dialog.
        Dialog customDialog = DialogFactory.createDialog(this.login.getContext(), this.title == null ? "" : this.title.toString(), this.message == null ? "" : this.message.toString(), okButtonTitle);
        ((Button) customDialog.findViewById(R.id.ok_btn)).setOnClickListener(new DialogDismissClickListener(this, customDialog));
        // The OK button found by R.id.ok_btn gets its dismiss listener before the dialog is shown.
        customDialog.show();
    }
}
