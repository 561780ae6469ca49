/*
 * Parses a successful verification response into a VerifyResult and posts it to the fragment's
 * handler; a failure posts code -1 with the error text.
 */
package unnamed;

import android.os.Message;

import com.evtanix.plat.android.DriveWealth.fragement.DriveWealthBaseFragment;

public class VerifyResultCallback implements KaihuNetworkHelper.ResponseCallback {
    final DriveWealthBaseFragment fragment;
    /**
     * true posts code 7, which VerifyPageHandler routes by status; false posts code 10, which
     * always opens verify_page.
     */
    final boolean navigateByStatus;
    
    
    public VerifyResultCallback(DriveWealthBaseFragment fragment, boolean navigateByStatus) {
        this.fragment = fragment;
        this.navigateByStatus = navigateByStatus;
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
        // A malformed body still yields a non-null result with null fields, so every success sends
        // a message.
        VerifyResult verifyResult = AccountInfoParser.parseVerifyResult(responseBody);
        Message message = new Message();
        message.obj = verifyResult;
        if (this.navigateByStatus) {
            message.what = 7;
        } else {
            message.what = 10;
        }
        this.fragment.handler.sendMessage(message);
    }
}
