/*
 * Confirm-button handler for the quit dialog from DriveWealthDialogClickListener: it dismisses the
 * dialog first, then asks the owner's activity to show the page named logo_page.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

class DismissAndLogoListener implements View.OnClickListener {
    final DriveWealthDialogClickListener owner;
    final Dialog dialog;
    DismissAndLogoListener(DriveWealthDialogClickListener owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }
    @Override public void onClick(View v) {
        this.dialog.dismiss();
        this.owner.activity.showPage("logo_page");
    }
}
