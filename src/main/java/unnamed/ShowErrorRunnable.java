package unnamed;

import android.app.Dialog;

import com.evtanix.android.weituo.component.AbstractWeituoLogin;
import com.evtanix.plat.android.R;

/**
 * Shows why a login failed.
 */
public class ShowErrorRunnable implements Runnable {
    final AbstractWeituoLogin this$0;
    final String message;

    public ShowErrorRunnable(AbstractWeituoLogin owner, String message) {
        this.this$0 = owner;
        this.message = message;
    }

    @Override
    public void run() {
        Dialog dialog = DialogFactory.createDialog(this$0.getContext(), this$0.getResources().getString(R.string.dialog_common_title), message,
                this$0.getResources().getString(R.string.button_ok));
        dialog.show();
    }
}
