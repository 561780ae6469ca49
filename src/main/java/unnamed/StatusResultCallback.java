/*
 * Status query callback. On success it parses the reply, stores it on the activity and picks the
 * next message from the status; on failure it posts -1 with the error text.
 */
package unnamed;

import android.os.Message;

import com.evtanix.plat.android.ganggukaihu.fragment.GangguKaihuBaseFragment;

/**
 * 开户状态查询结果回调
 */
public class StatusResultCallback implements KaihuNetworkHelper.ResponseCallback {
    final GangguKaihuBaseFragment fragment;
    final boolean keepPage;

    public StatusResultCallback(GangguKaihuBaseFragment gangguKaihuBaseFragment,
                                boolean keepPage) {
        fragment = gangguKaihuBaseFragment;
        this.keepPage = keepPage;
    }

    @Override
    public void onSuccess(String result) {
        StatusResponse response = new StatusResponse();
        response.parse(result);
        fragment.activity.setResponse(response);
        int status = response.getStatus();
        // Any non-zero status posts 5, which shows resultInfo. Status 0, which is also what a
        // reply without a results object yields, posts 9 (goNext) when keepPage is true and 7
        // (confirm dialog) otherwise.
        if (status != 0) {
            fragment.handler.sendEmptyMessage(5);
        } else {
            if (keepPage) {
                fragment.handler.sendEmptyMessage(9);
            } else {
                fragment.handler.sendEmptyMessage(7);
            }
        }
    }

    @Override
    public void onFailure(String err) {
        Message msg = new Message();
        msg.what = -1;
        msg.obj = err;
        fragment.handler.sendMessage(msg);
    }
}
