/*
 * Cancel-button handler for the quit dialog built by DriveWealthDialogClickListener; it only
 * dismisses that dialog and does not touch the owner's activity.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

class DismissDialogListener implements View.OnClickListener {
    final DriveWealthDialogClickListener owner;
    final Dialog dialog;
    DismissDialogListener(DriveWealthDialogClickListener owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }
    @Override public void onClick(View v) {
        this.dialog.dismiss();
    }
}
