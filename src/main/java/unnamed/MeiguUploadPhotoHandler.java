/*
 * Reacts to photo-upload outcomes sent to UploadPhotoFragment's handler, mostly by
 * MeiguUploadResultCallback. Success codes mark the front or back image as uploaded and move on,
 * either to the next upload or to the moreInfo page. Failure codes close the loading indicator and
 * show one of two fixed error toasts.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.evtanix.plat.android.meigukaihu.fragment.UploadPhotoFragment;

public class MeiguUploadPhotoHandler extends Handler {

    final UploadPhotoFragment fragment;

    public MeiguUploadPhotoHandler(final UploadPhotoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1:
                // After code 1, slot 2 is uploaded only if it is ready and not yet uploaded. Otherwise
                // the flow moves to moreInfo.
                UploadPhotoFragment.setFrontUploaded(fragment, true);
                fragment.dismissLoading();
                if (UploadPhotoFragment.isBackReady(fragment) && !UploadPhotoFragment.isBackUploaded(fragment)) {
                    UploadPhotoFragment.uploadImageSlot(fragment, 2);
                } else {
                    fragment.activity.switchPage("moreInfo");
                }
                break;
            // Codes 2 and 4 are MeiguUploadResultCallback's failures. The error text they carry in
            // obj is not shown, only the generic retry message.
            case 2:
            case 4:
            case 8:
                fragment.dismissLoading();
                ToastHelper.makeText(fragment.activity, fragment.getString(R.string.network_error_retry), 4000, 3).show();
                break;
            // Code 3 is the back image's success, the last upload, so this case always ends on
            // moreInfo.
            case 3:
                UploadPhotoFragment.setBackUploaded(fragment, true);
                fragment.dismissLoading();
                fragment.activity.switchPage("moreInfo");
                break;
            case 5:
                fragment.dismissLoading();
                ToastHelper.makeText(fragment.activity, fragment.getString(R.string.mgkh_upload_failed), 4000, 4).show();
                break;
            default:
                break;
        }
    }
}
