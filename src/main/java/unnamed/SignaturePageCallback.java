/*
 * Relays a network outcome to the fragment's handler: a failure posts code -1 with the error text,
 * and a success posts an empty code 5 and drops the response body.
 */
package unnamed;

import android.os.Message;

import com.evtanix.plat.android.DriveWealth.fragement.DriveWealthBaseFragment;

public class SignaturePageCallback implements KaihuNetworkHelper.ResponseCallback {
    final DriveWealthBaseFragment fragment;
    
    public SignaturePageCallback(DriveWealthBaseFragment fragment) {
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
        // In VerifyPageHandler code 5 opens signature_page; in PersonInfoHandler it shows the
        // upload-failed toast.
        this.fragment.handler.sendEmptyMessage(5);
    }
}
