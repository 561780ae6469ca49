/*
 * Click handler that sends the activity straight to the page named logo_page, with no dialog and
 * no arguments.
 */
package unnamed;

import android.view.View;

import com.evtanix.plat.android.DriveWealth.DriveWealthActivity;

public class DriveWealthLogoClickListener implements View.OnClickListener {
    final DriveWealthActivity activity;

    public DriveWealthLogoClickListener(DriveWealthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.showPage("logo_page");
    }
}
