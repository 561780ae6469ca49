/*
 * Click handler whose only effect is to close the fragment's tip dialog, reached through the
 * static getTipDialog accessor; the clicked view is ignored.
 */
package unnamed;

import android.view.View;

import com.evtanix.plat.android.DriveWealth.fragement.DriveWealthBaseFragment;

public class DismissClickListener implements View.OnClickListener {
    final DriveWealthBaseFragment fragment;
    
    public DismissClickListener(DriveWealthBaseFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onClick(View v) {
        DriveWealthBaseFragment.getTipDialog(this.fragment).dismiss();
    }
}
