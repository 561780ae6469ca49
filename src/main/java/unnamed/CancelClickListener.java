/*
 * Closes the dialog given at construction when its view is clicked, without reading or saving any
 * field, unlike ConfirmClickListener, which saves before dismissing.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.plat.android.meigukaihu.fragment.BasicInfoFragment;

public class CancelClickListener implements View.OnClickListener {

    final BasicInfoFragment fragment;
    final Dialog dialog;

    public CancelClickListener(BasicInfoFragment fragment, Dialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
