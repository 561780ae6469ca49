package unnamed;

import android.app.Dialog;

import com.evtanix.android.weituo.component.AbstractWeituoLoginMultiple;
import com.evtanix.plat.android.R;

/**
 * Shows an urgent message of the branch (3046).
 */
public class EmergyDialogTask implements Runnable {
    final AbstractWeituoLoginMultiple this$0;
    final String message;

    public EmergyDialogTask(AbstractWeituoLoginMultiple owner, String message) {
        this.this$0 = owner;
        this.message = message;
    }

    @Override
    public void run() {
        Dialog dialog = DialogFactory.createDialog(this$0.getContext(), this$0.getResources().getString(R.string.dialog_default_title), message,
                this$0.getResources().getString(R.string.button_ok));
        dialog.show();
    }
}
