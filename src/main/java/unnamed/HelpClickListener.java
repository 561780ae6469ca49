/*
 * On click, switches the host activity to its help page and then sends a statistics broadcast
 * through KaihuNetworkHelper.
 */
package unnamed;

import android.view.View;

import com.evtanix.plat.android.meigukaihu.MeiguKaihuActivity;

public class HelpClickListener implements View.OnClickListener {

    final MeiguKaihuActivity activity;

    public HelpClickListener(MeiguKaihuActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.switchPage("help");
        KaihuNetworkHelper.sendStatBroadcast(activity, "bangzhu.rt.meigukaihu");
    }
}
