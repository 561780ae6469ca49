package unnamed;

import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evtanix.plat.android.DriveWealth.DriveWealthActivity;

/**
 * Records the click, then shows a dialog whose message's second line is the same string resource
 * that CallPhoneListener dials.
 */
public class DriveWealthPhoneClickListener implements View.OnClickListener {
    final DriveWealthActivity activity;

    public DriveWealthPhoneClickListener(DriveWealthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        DriveWealthActivity.recordClickEvent(activity, "kefudianhua1.90004.meigukaihu");
        Dialog mDialog1 = DialogFactory.createDialog(activity, "", activity.getResources().getString(R.string.drivewealth_service_hint) + "\n" + activity.getResources().getString(R.string.drivewealth_service_phone), activity.getResources().getString(R.string.button_cancel), activity.getResources().getString(R.string.button_ok));
        mDialog1.show();
        // The buttons and views are looked up after the first show.
        Button btnCancel = (Button) mDialog1.findViewById(R.id.cancel_btn);
        Button btnConfirm = (Button) mDialog1.findViewById(R.id.ok_btn);
        TextView text = (TextView) mDialog1.findViewById(R.id.dialog_message);
        View view2 = mDialog1.findViewById(R.id.dialog_title);
        // One view is hidden and the message is centered.
        view2.setVisibility(View.GONE);
        text.setGravity(Gravity.CENTER);
        btnCancel.setOnClickListener(new DismissPhoneDialogListener(this, mDialog1));
        btnConfirm.setOnClickListener(new CallPhoneListener(this, mDialog1));
        mDialog1.show();
    }
}
