package unnamed;

import android.app.Dialog;
import android.view.View;

/**
 * OK-button handler that only dismisses the captured dialog. A null dialog makes the click do
 * nothing.
 */
class DialogDismissClickListener implements View.OnClickListener {
    final WeituoLoginDialogTask this$0;
    final Dialog val$customDialog;

    DialogDismissClickListener(WeituoLoginDialogTask weituoLoginDialogTask, Dialog dialog) {
        this.this$0 = weituoLoginDialogTask;
        this.val$customDialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (this.val$customDialog != null) {
            this.val$customDialog.dismiss();
        }
    }
}
