/*
 * Closes the given dialog whenever the view this listener is attached to is clicked.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.plat.android.meigukaihu.fragment.UploadPhotoFragment;

public class UploadPhotoDismissListener implements View.OnClickListener {

    final UploadPhotoFragment fragment;
    final Dialog dialog;

    public UploadPhotoDismissListener(final UploadPhotoFragment fragment, final Dialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
