/*
 * Click handler for the customer-service phone entry: it logs a click event, then builds a
 * DialogFactory dialog whose message puts the hint and the phone number on two lines. After
 * showing the dialog it hides the title view and centres the message. It then attaches
 * DismissPhoneDialogListener to cancel and CallPhoneListener to OK.
 */
package unnamed;

import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evtanix.plat.android.DriveWealth.DriveWealthActivity;

public class DriveWealthPhoneClickListener implements View.OnClickListener {
    final DriveWealthActivity activity;

    public DriveWealthPhoneClickListener(DriveWealthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        DriveWealthActivity.recordClickEvent(activity, "kefudianhua1.90004.meigukaihu");
        // The empty title goes together with hiding dialog_title below, so only the two-line
        // message is visible.
        Dialog dialog = DialogFactory.createDialog(activity, "", activity.getResources().getString(R.string.drivewealth_service_hint) + "\n" + activity.getResources().getString(R.string.drivewealth_service_phone), activity.getResources().getString(R.string.button_cancel), activity.getResources().getString(R.string.button_ok));
        dialog.show();
        // Views are looked up after the dialog is first shown; the layout DialogFactory uses must
        // contain the title, the message and both button ids.
        Button btnCancel = (Button) dialog.findViewById(R.id.cancel_btn);
        Button btnConfirm = (Button) dialog.findViewById(R.id.ok_btn);
        TextView text = (TextView) dialog.findViewById(R.id.dialog_message);
        View titleView = dialog.findViewById(R.id.dialog_title);
        titleView.setVisibility(View.GONE);
        text.setGravity(Gravity.CENTER);
        btnCancel.setOnClickListener(new DismissPhoneDialogListener(this, dialog));
        btnConfirm.setOnClickListener(new CallPhoneListener(this, dialog));
        dialog.show();
    }
}
