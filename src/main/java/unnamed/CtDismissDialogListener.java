/*
 * Click handler for a dialog button that only dismisses the dialog. Unlike CtConfirmClickListener,
 * it calls nothing on the basic-info fragment.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.plat.android.ganggukaihu.fragment.BasicInfoFragmentCT;

public class CtDismissDialogListener implements View.OnClickListener {
    final BasicInfoFragmentCT fragment;
    final Dialog dialog;

    public CtDismissDialogListener(BasicInfoFragmentCT basicInfoFragmentCT, Dialog dialog) {
        fragment = basicInfoFragmentCT;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
