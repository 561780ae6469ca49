/*
 * Confirm-button handler for the service-phone dialog built by DriveWealthPhoneClickListener: it
 * starts a phone call to the service-number string resource through the owner's activity, then
 * dismisses the dialog.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.util.HexinUtils;

class CallPhoneListener implements View.OnClickListener {
    final DriveWealthPhoneClickListener owner;
    final Dialog dialog;
    CallPhoneListener(DriveWealthPhoneClickListener owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }
    @Override public void onClick(View v) {
        HexinUtils.startPhoneCallActivity(owner.activity, owner.activity.getResources().getString(R.string.drivewealth_service_phone));
        this.dialog.dismiss();
    }
}
