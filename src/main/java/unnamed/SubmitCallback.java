/*
 * Callback whose success path depends on the fragment's qsId and on isQuery; failure posts -1 with
 * the error text.
 */
package unnamed;

import android.os.Message;

import com.evtanix.plat.android.ganggukaihu.fragment.GangguKaihuBaseFragment;

public class SubmitCallback implements KaihuNetworkHelper.ResponseCallback {
    final GangguKaihuBaseFragment fragment;
    final boolean isQuery;
    final String phone;

    public SubmitCallback(GangguKaihuBaseFragment gangguKaihuBaseFragment, boolean isQuery,
                          String phone) {
        fragment = gangguKaihuBaseFragment;
        this.isQuery = isQuery;
        this.phone = phone;
    }

    @Override
    public void onSuccess(String body) {
        if ("90002".equals(fragment.qsId)) {
            // For qsId "90002" the body is parsed as a city list, cached on the fragment and
            // handed to the activity, then message 9 moves on with goNext. This branch does not
            // read isQuery or phone.
            GangguKaihuBaseFragment.setCachedItems(fragment, KaihuJsonParser.parseCityList(body));
            fragment.activity.setCityList(GangguKaihuBaseFragment.getCachedItems(fragment));
            fragment.handler.sendEmptyMessage(9);
        } else if (isQuery) {
            fragment.handler.sendEmptyMessage(8);
        } else {
            fragment.activity.setPhone(phone);
            fragment.handler.sendEmptyMessage(1);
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
