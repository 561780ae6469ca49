/*
 * Reports a request's result. Success sends 3, which switches to the confirmInfo page. Failure
 * sends -1 with the body, which MeiguKaihuBaseHandler shows as a toast.
 */
package unnamed;

import android.os.Message;

import com.evtanix.plat.android.meigukaihu.fragment.MeiguKaihuBaseFragment;

public class VerifyStepCallback implements KaihuNetworkHelper.ResponseCallback {

    final MeiguKaihuBaseFragment fragment;

    public VerifyStepCallback(MeiguKaihuBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(String responseBody) {
        fragment.handler.sendEmptyMessage(3);
    }

    @Override
    public void onFailure(String responseBody) {
        Message msg = new Message();
        msg.what = -1;
        msg.obj = responseBody;
        fragment.handler.sendMessage(msg);
    }
}
