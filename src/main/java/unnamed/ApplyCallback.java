/*
 * Network callback for an apply request. On success it parses the reply body into a message
 * response, stores that on the fragment's activity and posts message 5. On failure it posts
 * message -1 with the error text.
 */
package unnamed;

import android.os.Message;

import com.evtanix.plat.android.ganggukaihu.fragment.GangguKaihuBaseFragment;

public class ApplyCallback implements KaihuNetworkHelper.ResponseCallback {
    final GangguKaihuBaseFragment fragment;

    public ApplyCallback(GangguKaihuBaseFragment gangguKaihuBaseFragment) {
        fragment = gangguKaihuBaseFragment;
    }

    @Override
    public void onSuccess(String body) {
        BaseResponse response = new MessageResponse();
        response.parse(body);
        fragment.activity.setResponse(response);
        // FragmentHandler answers message 5 by switching to the resultInfo page.
        fragment.handler.sendEmptyMessage(5);
    }

    @Override
    public void onFailure(String err) {
        Message msg = new Message();
        msg.what = -1;
        msg.obj = err;
        fragment.handler.sendMessage(msg);
    }
}
