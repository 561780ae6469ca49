package unnamed;

import android.app.Dialog;
import android.widget.Button;

import com.evtanix.android.weituo.component.WeituoLogin;

public class WeituoLoginDialogTask implements Runnable {
    final WeituoLogin this$0;
    final CharSequence val$message;
    final CharSequence val$title;

    public WeituoLoginDialogTask(WeituoLogin weituoLogin, CharSequence charSequence, CharSequence charSequence2) {
        this.this$0 = weituoLogin;
        this.val$title = charSequence;
        this.val$message = charSequence2;
    }

    @Override
    public void run() {
        // A dialog titled with the login's own dialogTitle appears only while isTitleDialogAllowed
        // holds. It is marked shown before it is displayed.
        if (this.val$title != null && this.val$title.equals(this.this$0.dialogTitle)) {
            if (!WeituoLogin.isTitleDialogAllowed(this.this$0)) {
                return;
            }
            WeituoLogin.markTitleDialogShown(this.this$0);
        }
        String okButtonTitle = this.this$0.getResources().getString(R.string.button_ok);
        // A null title or message is passed to the factory as an empty string.
        String tmptitle = this.val$title == null ? "" : this.val$title.toString();
        Dialog customDialog = DialogFactory.createDialog(this.this$0.getContext(), tmptitle, this.val$message == null ? "" : this.val$message.toString(), okButtonTitle);
        ((Button) customDialog.findViewById(R.id.ok_btn)).setOnClickListener(new DialogDismissClickListener(this, customDialog));
        customDialog.show();
    }
}
