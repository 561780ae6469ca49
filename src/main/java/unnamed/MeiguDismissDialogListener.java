/*
 * Dismisses the fragment's alert dialog on click and does nothing else, unlike
 * CloseDialogFinishListener, which also finishes the activity.
 */
package unnamed;

import android.view.View;

import com.evtanix.plat.android.meigukaihu.fragment.MeiguKaihuBaseFragment;

public class MeiguDismissDialogListener implements View.OnClickListener {

    final MeiguKaihuBaseFragment fragment;

    public MeiguDismissDialogListener(MeiguKaihuBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        MeiguKaihuBaseFragment.getAlertDialog(fragment).dismiss();
    }
}
