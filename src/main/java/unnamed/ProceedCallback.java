/*
 * Relays a network outcome to the fragment's handler: a failure posts code -1 with the error text,
 * and a success posts an empty code 1 and drops the response body.
 */
package unnamed;

import android.os.Message;

import com.evtanix.plat.android.DriveWealth.fragement.DriveWealthBaseFragment;

public class ProceedCallback implements KaihuNetworkHelper.ResponseCallback {
    final DriveWealthBaseFragment fragment;
    
    
    public ProceedCallback(DriveWealthBaseFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onFailure(String errorMessage) {
        Message msg = new Message();
        msg.what = -1;
        msg.obj = errorMessage;
        this.fragment.handler.sendMessage(msg);
    }
    
    @Override
    public void onSuccess(String responseBody) {
        // Code 1 marks step 1 done in PersonInfoHandler and calls onSubmitSuccess(true) in
        // VerifyPageHandler.
        this.fragment.handler.sendEmptyMessage(1);
    }
}
