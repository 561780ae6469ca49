/*
 * Ends the photo screen once the image is saved. The activity finishes with RESULT_OK but no data
 * Intent, so savedPath is not passed back.
 */
package unnamed;

import android.app.Activity;

import com.evtanix.plat.android.meigukaihu.takephoto.TakePhotoActivity;

public class TakePhotoResultListener implements PhotoCameraManager.ResultCallback {

    final TakePhotoActivity activity;

    public TakePhotoResultListener(final TakePhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String savedPath) {
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
