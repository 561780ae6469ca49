package unnamed;

import android.app.Dialog;

import com.evtanix.android.weituo.component.AbstractWeituoLogin;
import com.evtanix.plat.android.R;

/**
 * Asks the user to log in again (3053 in account mode), once while the prompt shows.
 */
public class WeituoPromptRunnable implements Runnable {
    final AbstractWeituoLogin this$0;

    public WeituoPromptRunnable(AbstractWeituoLogin owner) {
        this.this$0 = owner;
    }

    @Override
    public void run() {
        this$0.dialogShown = true;
        Dialog dialog = DialogFactory.createDialog(this$0.getContext(), this$0.getResources().getString(R.string.dialog_common_title), this$0.getResources().getString(R.string.weituo_relogin_prompt),
                this$0.getResources().getString(R.string.button_ok));
        dialog.setOnDismissListener(d -> this$0.dialogShown = false);
        dialog.show();
    }
}
