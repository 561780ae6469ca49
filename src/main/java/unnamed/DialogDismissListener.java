/*
 * Dismisses the dialog it holds when clicked.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.plat.android.meigukaihu.fragment.BasicInfoFragment;

public class DialogDismissListener implements View.OnClickListener {

    final BasicInfoFragment fragment;
    final Dialog dialog;

    /**
     * Chains to the two-argument constructor with a null fragment, which is harmless because
     * onClick uses only the dialog.
     */
    public DialogDismissListener(Dialog dialog) {
        this(null, dialog);
    }

    public DialogDismissListener(BasicInfoFragment fragment, Dialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
