/*
 * Turns a network response into messages on the fragment's handler. Success sends code 5 with no
 * data, and failure sends code -1 carrying the error text in obj.
 */
package unnamed;

import android.os.Message;

import com.evtanix.plat.android.meigukaihu.fragment.MeiguKaihuBaseFragment;

public class FragmentSecondaryCallback implements KaihuNetworkHelper.ResponseCallback {

    final MeiguKaihuBaseFragment fragment;

    public FragmentSecondaryCallback(final MeiguKaihuBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(String result) {
        fragment.handler.sendEmptyMessage(5);
    }

    @Override
    public void onFailure(String error) {
        Message msg = new Message();
        msg.what = -1;
        msg.obj = error;
        fragment.handler.sendMessage(msg);
    }
}
