/*
 * Click handler that asks for confirmation before leaving. Each click builds a fresh two-button
 * dialog through DialogFactory with the quit title and message. It wires cancel to
 * DismissDialogListener and OK to DismissAndLogoListener, then shows the dialog.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;

import com.evtanix.plat.android.DriveWealth.DriveWealthActivity;

public class DriveWealthDialogClickListener implements View.OnClickListener {
    final DriveWealthActivity activity;

    public DriveWealthDialogClickListener(DriveWealthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Dialog dialog = DialogFactory.createDialog(activity, activity.getString(R.string.drivewealth_quit_title), activity.getString(R.string.drivewealth_quit_message), activity.getString(R.string.button_cancel), activity.getString(R.string.button_ok));
        // The buttons are found by the ids cancel_btn and ok_btn, so the layout DialogFactory uses
        // must provide both.
        Button btnCancel = (Button) dialog.findViewById(R.id.cancel_btn);
        Button btnConfirm = (Button) dialog.findViewById(R.id.ok_btn);
        btnCancel.setOnClickListener(new DismissDialogListener(this, dialog));
        btnConfirm.setOnClickListener(new DismissAndLogoListener(this, dialog));
        dialog.show();
    }
}
