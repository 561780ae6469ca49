package unnamed;

import android.app.Dialog;

import com.evtanix.android.weituo.component.AbstractWeituoLoginMultiple;
import com.evtanix.plat.android.R;

/**
 * Shows a message of the login, with one button.
 */
public class MessageDialogTask implements Runnable {
    final AbstractWeituoLoginMultiple this$0;
    final String title;
    final String message;

    public MessageDialogTask(AbstractWeituoLoginMultiple owner, String title, String message) {
        this.this$0 = owner;
        this.title = title;
        this.message = message;
    }

    @Override
    public void run() {
        Dialog dialog = DialogFactory.createDialog(this$0.getContext(), title, message,
                this$0.getResources().getString(R.string.button_ok));
        dialog.show();
    }
}
