/*
 * Turns an upload response into a message for the fragment's handler, chosen by photo type. Type 1
 * maps success to 1 and failure to 2. Any other type maps success to 3 and failure to 4. On
 * failure the response goes in msg.obj.
 */
package unnamed;

import android.os.Message;

import com.evtanix.plat.android.ganggukaihu.fragment.UploadPhotoFragment;

public class UploadResultCallback implements KaihuNetworkHelper.ResponseCallback {

    final UploadPhotoFragment fragment;
    final int type;

    public UploadResultCallback(UploadPhotoFragment fragment, int type) {
        this.fragment = fragment;
        this.type = type;
    }

    @Override
    public void onSuccess(String response) {
        UploadPhotoFragment.getHandler(fragment).sendEmptyMessage(
                1 != type ? 3 : 1
        );
    }

    @Override
    public void onFailure(String response) {
        Message msg = new Message();
        msg.what = 1 == type ? 2 : 4;
        msg.obj = response;
        UploadPhotoFragment.getHandler(fragment).sendMessage(msg);
    }
}
