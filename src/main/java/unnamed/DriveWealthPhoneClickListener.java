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
        Dialog mDialog1 = DialogFactory.createDialog(activity, "", activity.getResources().getString(2131231275) + "\n" + activity.getResources().getString(2131231297), activity.getResources().getString(2131230724), activity.getResources().getString(2131230725));
        mDialog1.show();
        // The buttons and views are looked up after the first show.
        Button btnCancel = (Button) mDialog1.findViewById(2131493611);
        Button btnConfirm = (Button) mDialog1.findViewById(2131493615);
        TextView text = (TextView) mDialog1.findViewById(2131493667);
        View view2 = mDialog1.findViewById(2131493431);
        // One view is hidden and the message is centered.
        view2.setVisibility(View.GONE);
        text.setGravity(Gravity.CENTER);
        btnCancel.setOnClickListener(new DismissPhoneDialogListener(this, mDialog1));
        btnConfirm.setOnClickListener(new CallPhoneListener(this, mDialog1));
        mDialog1.show();
    }
}
