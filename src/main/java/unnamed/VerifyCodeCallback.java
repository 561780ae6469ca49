/*
 * Posts a verification-code response to the view's handler, which applies it on its own looper
 * thread.
 */
package unnamed;

import android.os.Bundle;
import android.os.Message;

import com.evtanix.plat.android.meigukaihu.MobileVerifyView;

public class VerifyCodeCallback implements KaihuNetworkHelper.ResponseCallback {

    final MobileVerifyView view;
    final String phoneNumber;

    public VerifyCodeCallback(MobileVerifyView view, String phoneNumber) {
        this.view = view;
        this.phoneNumber = phoneNumber;
    }

    @Override
    public void onSuccess(String responseBody) {
        // obtainMessage(2) sets this handler as the message's target. The Bundle keys jsonString
        // and phoneNumber must match the keys MobileVerifyHandler reads.
        Message msg = MobileVerifyView.getHandler(view).obtainMessage(2);
        Bundle data = new Bundle();
        data.putString("jsonString", responseBody);
        data.putString("phoneNumber", phoneNumber);
        msg.setData(data);
        MobileVerifyView.getHandler(view).sendMessage(msg);
    }

    @Override
    public void onFailure(String responseBody) {
        // Failure sends 3 with the body as a String, which the handler shows as a toast after
        // onSendTimeout.
        Message msg = new Message();
        msg.what = 3;
        msg.obj = responseBody;
        MobileVerifyView.getHandler(view).sendMessage(msg);
    }
}
