/*
 * However the dialog is dismissed, passes the error message it was built with to
 * BasicInfoFragment.focusInvalidField, which runs only after the dialog has closed.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.plat.android.meigukaihu.fragment.BasicInfoFragment;

public class SaveOnDismissListener implements DialogInterface.OnDismissListener {

    final BasicInfoFragment fragment;
    final String errorMessage;

    public SaveOnDismissListener(BasicInfoFragment fragment, String errorMessage) {
        this.fragment = fragment;
        this.errorMessage = errorMessage;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        BasicInfoFragment.focusInvalidField(fragment, errorMessage);
    }
}
