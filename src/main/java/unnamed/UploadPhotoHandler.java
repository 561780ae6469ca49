/*
 * Drives the two-photo upload on the handler's looper thread. UploadResultCallback sends 1 or 3
 * when the front or back photo succeeds, and 2 or 4 when it fails. Every handled case dismisses
 * the progress indicator.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.evtanix.plat.android.ganggukaihu.fragment.UploadPhotoFragment;

public class UploadPhotoHandler extends Handler {

    final UploadPhotoFragment fragment;

    public UploadPhotoHandler(UploadPhotoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1:
                UploadPhotoFragment.setFrontPhotoUploaded(fragment, true);
                fragment.dismissProgress();
                // After the front photo, the back photo is uploaded with type 2 only when it is
                // needed and not yet done. Its success comes back as message 3, which moves on to
                // the next step.
                if (UploadPhotoFragment.needsBackPhoto(fragment) && !UploadPhotoFragment.isBackPhotoUploaded(fragment)) {
                    UploadPhotoFragment.uploadPhoto(fragment, 2);
                } else {
                    fragment.gotoNextStep();
                }
                break;
            case 2:
            // Failure messages 2, 4 and 8 share one retry toast, while message 5 shows a separate
            // upload-failed toast.
            case 4:
            case 8:
                fragment.dismissProgress();
                ToastHelper.makeText(
                        fragment.activity, fragment.getString(R.string.network_error_retry),
                        4000, 3
                ).show();
                break;
            case 3:
                UploadPhotoFragment.setBackPhotoUploaded(fragment, true);
                fragment.dismissProgress();
                fragment.gotoNextStep();
                break;
            case 5:
                fragment.dismissProgress();
                ToastHelper.makeText(
                        fragment.activity, fragment.getString(R.string.mgkh_upload_failed),
                        4000, 4
                ).show();
                break;
            default:
                break;
        }
    }
}
