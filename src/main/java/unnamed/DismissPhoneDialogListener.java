/*
 * Cancel-button handler for the service-phone dialog built by DriveWealthPhoneClickListener; it
 * only dismisses that dialog and places no call.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

class DismissPhoneDialogListener implements View.OnClickListener {
    final DriveWealthPhoneClickListener owner;
    final Dialog dialog;
    DismissPhoneDialogListener(DriveWealthPhoneClickListener owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }
    @Override public void onClick(View v) {
        this.dialog.dismiss();
    }
}
