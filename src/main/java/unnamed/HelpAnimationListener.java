/*
 * Waits for a help-page animation to finish, then opens the page chosen by pageIndex and passes
 * "previous" = "help_page" in the arguments bundle.
 */
package unnamed;

import android.os.Bundle;
import android.view.animation.Animation;

import com.evtanix.plat.android.DriveWealth.DriveWealthActivity;
import com.evtanix.plat.android.DriveWealth.fragement.DriveWealthHelpFragment;

public class HelpAnimationListener implements Animation.AnimationListener {
    final DriveWealthHelpFragment fragment;
    /**
     * Only 0 and 1 lead anywhere: 0 opens agreement_page, 1 opens outgiving_page, and any other
     * value makes the listener do nothing.
     */
    final int pageIndex;
    
    public HelpAnimationListener(DriveWealthHelpFragment fragment, int pageIndex) {
        this.fragment = fragment;
        this.pageIndex = pageIndex;
    }
    
    @Override
    public void onAnimationEnd(Animation animation) {
        // Navigation happens on end rather than start, so the animation plays out before the page
        // changes. The cast requires the fragment to be attached to the activity type that offers
        // showPageWithArgs.
        if(1 == this.pageIndex) {
            DriveWealthActivity driveWealthActivity = (DriveWealthActivity)this.fragment.getActivity();
            driveWealthActivity.showPageWithArgs("outgiving_page", driveWealthActivity.putBundleString(new Bundle(), "previous", "help_page"));
        } else if(this.pageIndex == 0) {
            DriveWealthActivity driveWealthActivity = (DriveWealthActivity)this.fragment.getActivity();
            driveWealthActivity.showPageWithArgs("agreement_page", driveWealthActivity.putBundleString(new Bundle(), "previous", "help_page"));
        }
        
    }
    
    @Override
    public void onAnimationRepeat(Animation animation) {
    }
    
    @Override
    public void onAnimationStart(Animation animation) {
    }
}
