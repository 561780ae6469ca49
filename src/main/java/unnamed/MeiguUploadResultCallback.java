/*
 * Maps an upload response to handler codes by mode. Mode 1 reports success as 1 and failure as 2,
 * any other mode uses 3 and 4, and failures carry the error text in obj.
 */
package unnamed;

import android.os.Message;

import com.evtanix.plat.android.meigukaihu.fragment.UploadPhotoFragment;

public class MeiguUploadResultCallback implements KaihuNetworkHelper.ResponseCallback {

    final UploadPhotoFragment fragment;
    final int mode;

    public MeiguUploadResultCallback(final UploadPhotoFragment fragment, final int mode) {
        this.fragment = fragment;
        this.mode = mode;
    }

    @Override
    public void onSuccess(String result) {
        UploadPhotoFragment.getHandler(fragment).sendEmptyMessage(1 == mode ? 1 : 3);
    }

    @Override
    public void onFailure(String error) {
        Message msg = new Message();
        msg.what = 1 == mode ? 2 : 4;
        msg.obj = error;
        UploadPhotoFragment.getHandler(fragment).sendMessage(msg);
    }
}
