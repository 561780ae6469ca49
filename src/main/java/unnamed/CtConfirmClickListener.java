/*
 * Click handler for a dialog button. It calls confirm on the basic-info fragment and then
 * dismisses the dialog, so the dialog closes only after confirm returns without throwing.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.plat.android.ganggukaihu.fragment.BasicInfoFragmentCT;

public class CtConfirmClickListener implements View.OnClickListener {
    final BasicInfoFragmentCT fragment;
    final Dialog dialog;

    public CtConfirmClickListener(BasicInfoFragmentCT basicInfoFragmentCT, Dialog dialog) {
        fragment = basicInfoFragmentCT;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        fragment.confirm();
        dialog.dismiss();
    }
}
