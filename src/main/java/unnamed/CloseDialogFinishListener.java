/*
 * On click, dismisses the fragment's alert dialog and then finishes the host activity, so the
 * dialog is not left attached to a finishing activity's window.
 */
package unnamed;

import android.view.View;

import com.evtanix.plat.android.meigukaihu.fragment.MeiguKaihuBaseFragment;

public class CloseDialogFinishListener implements View.OnClickListener {

    final MeiguKaihuBaseFragment fragment;

    public CloseDialogFinishListener(MeiguKaihuBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        MeiguKaihuBaseFragment.getAlertDialog(fragment).dismiss();
        fragment.activity.finish();
    }
}
