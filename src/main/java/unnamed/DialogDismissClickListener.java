/*
 * Click handler for the OK button of the dialog that WeituoLoginDialogTask builds; a click closes
 * that dialog.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

class DialogDismissClickListener implements View.OnClickListener {
    final WeituoLoginDialogTask task;
    final Dialog customDialog;

    DialogDismissClickListener(WeituoLoginDialogTask task, Dialog customDialog) {
        this.task = task;
        this.customDialog = customDialog;
    }

    @Override
    public void onClick(View v) {
        // The dialog given at construction is the one closed, and a null dialog leaves the click
        // with no effect.
        if (this.customDialog != null) {
            this.customDialog.dismiss();
        }
    }
}
