/*
 * Dialog button handler that switches the fragment's activity to the page named firstPage and then
 * dismisses the dialog. firstPage is also the first entry in FragmentFactory's step list.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.plat.android.ganggukaihu.fragment.GangguKaihuBaseFragment;

public class FirstPageClickListener implements View.OnClickListener {
    final GangguKaihuBaseFragment fragment;
    final Dialog dialog;

    public FirstPageClickListener(GangguKaihuBaseFragment gangguKaihuBaseFragment, Dialog dialog) {
        fragment = gangguKaihuBaseFragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        fragment.activity.switchPage("firstPage");
        dialog.dismiss();
    }
}
