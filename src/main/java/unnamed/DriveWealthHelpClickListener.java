/*
 * Opens the help page on its FAQ section, after first recording in the activity whether the
 * request came from the logo page. The pageName given at construction picks the branch: logo_page
 * sets the flag and logs a click event, verify_page clears it, and any other name leaves it
 * unchanged.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

import com.evtanix.plat.android.DriveWealth.DriveWealthActivity;

public class DriveWealthHelpClickListener implements View.OnClickListener {
    final DriveWealthActivity activity;
    final String pageName;

    public DriveWealthHelpClickListener(DriveWealthActivity activity, String pageName) {
        this.activity = activity;
        this.pageName = pageName;
    }

    @Override
    public void onClick(View view) {
        if (this.pageName.equals("logo_page")) {
            DriveWealthActivity.setFromLogoPage(activity, true);
            DriveWealthActivity.recordClickEvent(activity, "bangzhu.90004.meigukaihu");
        } else if (this.pageName.equals("verify_page")) {
            DriveWealthActivity.setFromLogoPage(activity, false);
        }
        Bundle bundle = activity.putBundleString(new Bundle(), "to", "faq");
        activity.showPageWithArgs("help_page", bundle);
    }
}
