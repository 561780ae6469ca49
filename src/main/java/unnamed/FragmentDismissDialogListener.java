/*
 * Dialog button handler that only dismisses the dialog. Unlike FirstPageClickListener it switches
 * no page, so the user stays on the current step.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.plat.android.ganggukaihu.fragment.GangguKaihuBaseFragment;

public class FragmentDismissDialogListener implements View.OnClickListener {
    final GangguKaihuBaseFragment fragment;
    final Dialog dialog;

    public FragmentDismissDialogListener(GangguKaihuBaseFragment gangguKaihuBaseFragment,
                                          Dialog dialog) {
        fragment = gangguKaihuBaseFragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
