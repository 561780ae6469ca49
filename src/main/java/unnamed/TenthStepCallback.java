/*
 * Network callback that ignores the reply. Success posts message 10, which FragmentHandler answers
 * with requestOpenResult; failure posts message -1 so the error text shows as a toast.
 */
package unnamed;

import android.os.Message;

import com.evtanix.plat.android.ganggukaihu.fragment.GangguKaihuBaseFragment;

public class TenthStepCallback implements KaihuNetworkHelper.ResponseCallback {
    final GangguKaihuBaseFragment fragment;

    public TenthStepCallback(GangguKaihuBaseFragment gangguKaihuBaseFragment) {
        fragment = gangguKaihuBaseFragment;
    }

    @Override
    public void onSuccess(String result) {
        fragment.handler.sendEmptyMessage(10);
    }

    @Override
    public void onFailure(String err) {
        Message msg = new Message();
        msg.what = -1;
        msg.obj = err;
        fragment.handler.sendMessage(msg);
    }
}
