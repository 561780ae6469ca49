/*
 * Click handler that closes the fragment's tip dialog, switches the activity to logo_page and
 * records the click under a fixed event id.
 */
package unnamed;

import android.view.View;

import com.evtanix.plat.android.DriveWealth.fragement.DriveWealthBaseFragment;

public class DismissAndOpenListener implements View.OnClickListener {
    final DriveWealthBaseFragment fragment;
    
    public DismissAndOpenListener(DriveWealthBaseFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onClick(View v) {
        DriveWealthBaseFragment.getTipDialog(this.fragment).dismiss();
        this.fragment.activity.showPage("logo_page");
        this.fragment.recordClick("chaxunzhuankaihu.90004.meigukaihu");
    }
}
