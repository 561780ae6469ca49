/*
 * Relays a network outcome to the fragment's handler: a failure posts code -1 carrying the error
 * text, and a success posts an empty code 6 and drops the response body.
 */
package unnamed;

import android.os.Message;

import com.evtanix.plat.android.DriveWealth.fragement.DriveWealthBaseFragment;

public class ErrorCallback implements KaihuNetworkHelper.ResponseCallback {
    final DriveWealthBaseFragment fragment;
    
    public ErrorCallback(DriveWealthBaseFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onFailure(String errorMessage) {
        Message message = new Message();
        message.what = -1;
        message.obj = errorMessage;
        this.fragment.handler.sendMessage(message);
    }
    
    @Override
    public void onSuccess(String result) {
        // When the handler is a VerifyPageHandler, code 6 calls onSubmitSuccess(false).
        this.fragment.handler.sendEmptyMessage(6);
    }
}
