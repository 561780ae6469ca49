/*
 * Reports a photo request's result to the fragment's handler. Success posts 6, which opens the
 * retry dialog. Failure posts 7 with the response body, which is shown in the error dialog.
 */
package unnamed;

import android.os.Message;

import com.evtanix.plat.android.meigukaihu.fragment.MeiguKaihuBaseFragment;

public class PhotoCallback implements KaihuNetworkHelper.ResponseCallback {

    final MeiguKaihuBaseFragment fragment;

    public PhotoCallback(MeiguKaihuBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(String responseBody) {
        fragment.handler.sendEmptyMessage(6);
    }

    @Override
    public void onFailure(String responseBody) {
        Message msg = new Message();
        msg.what = 7;
        msg.obj = responseBody;
        fragment.handler.sendMessage(msg);
    }
}
