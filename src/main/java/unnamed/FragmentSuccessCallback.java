/*
 * On success, parses the response with KaihuJsonParser.parseTimeInfo, stores the parsed value in
 * the fragment, and hands the same value to the activity. It then sends code 4 to the fragment's
 * handler; failure sends code -1 with the error text. The parsing and the activity update run
 * directly in onSuccess.
 */
package unnamed;

import android.os.Message;

import com.evtanix.plat.android.meigukaihu.fragment.MeiguKaihuBaseFragment;

public class FragmentSuccessCallback implements KaihuNetworkHelper.ResponseCallback {

    final MeiguKaihuBaseFragment fragment;

    public FragmentSuccessCallback(final MeiguKaihuBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(String result) {
        MeiguKaihuBaseFragment.setResultInfo(fragment, KaihuJsonParser.parseTimeInfo(result));
        fragment.activity.updateResultInfo(MeiguKaihuBaseFragment.getResultInfo(fragment));
        fragment.handler.sendEmptyMessage(4);
    }

    @Override
    public void onFailure(String error) {
        Message msg = new Message();
        msg.what = -1;
        msg.obj = error;
        fragment.handler.sendMessage(msg);
    }
}
