/*
 * Network callback that ignores the reply body. Success posts message 4, which FragmentHandler
 * answers with goNext; failure posts message -1, which makes the handler show the error text as a
 * toast.
 */
package unnamed;

import android.os.Message;

import com.evtanix.plat.android.ganggukaihu.fragment.GangguKaihuBaseFragment;

public class FourthStepCallback implements KaihuNetworkHelper.ResponseCallback {
    final GangguKaihuBaseFragment fragment;

    public FourthStepCallback(GangguKaihuBaseFragment gangguKaihuBaseFragment) {
        fragment = gangguKaihuBaseFragment;
    }

    @Override
    public void onSuccess(String result) {
        fragment.handler.sendEmptyMessage(4);
    }

    @Override
    public void onFailure(String err) {
        Message msg = new Message();
        msg.what = -1;
        msg.obj = err;
        fragment.handler.sendMessage(msg);
    }
}
