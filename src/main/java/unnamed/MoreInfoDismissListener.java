/*
 * Closes the given dialog on any click of the view this listener is attached to.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.plat.android.meigukaihu.fragment.MoreInfoFragment;

public class MoreInfoDismissListener implements View.OnClickListener {

    final MoreInfoFragment fragment;
    final Dialog dialog;
    

    public MoreInfoDismissListener(final MoreInfoFragment fragment, final Dialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
