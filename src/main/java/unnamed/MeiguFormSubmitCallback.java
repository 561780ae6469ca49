/*
 * Handles a request's response. On success it parses the body into the fragment's result info and
 * posts message 2. On failure it posts -1 with the body, which MeiguKaihuBaseHandler shows as a
 * toast.
 */
package unnamed;

import android.os.Message;

import com.evtanix.plat.android.meigukaihu.fragment.MeiguKaihuBaseFragment;

public class MeiguFormSubmitCallback implements KaihuNetworkHelper.ResponseCallback {

    final MeiguKaihuBaseFragment fragment;

    public MeiguFormSubmitCallback(MeiguKaihuBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(String responseBody) {
        // The result is stored on the fragment and the activity before message 2 is sent, because
        // the handler's case 2 reads it back.
        MeiguKaihuBaseFragment.setResultInfo(fragment, KaihuJsonParser.parseUserInfo(responseBody));
        fragment.activity.setKaihuInfo(MeiguKaihuBaseFragment.getResultInfo(fragment));
        fragment.handler.sendEmptyMessage(2);
    }

    @Override
    public void onFailure(String responseBody) {
        Message msg = new Message();
        msg.what = -1;
        msg.obj = responseBody;
        fragment.handler.sendMessage(msg);
    }
}
