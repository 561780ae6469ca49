package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.component.WeituoNoAccountPage;

/**
 * A click only dismisses the captured dialog. A null dialog makes the click do nothing.
 */
public class WeituoNoAccountDialogClickListener implements View.OnClickListener {
    final Dialog val$opDialog;
    final WeituoNoAccountPage this$0;

    public WeituoNoAccountDialogClickListener(WeituoNoAccountPage weituoNoAccountPage, Dialog dialog) {
        this.this$0 = weituoNoAccountPage;
        this.val$opDialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (this.val$opDialog != null) {
            this.val$opDialog.dismiss();
        }
    }
}
