/*
 * Relays a network outcome to the fragment's handler: a failure posts code -1 with the error text,
 * and a success posts an empty code 4 and drops the body.
 */
package unnamed;

import android.os.Message;

import com.evtanix.plat.android.DriveWealth.fragement.DriveWealthBaseFragment;

public class InvestmentPageCallback implements KaihuNetworkHelper.ResponseCallback {
    
    final DriveWealthBaseFragment fragment;
    
    public InvestmentPageCallback(DriveWealthBaseFragment fragment) {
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
        // VerifyPageHandler maps code 4 to investment_page, while PersonInfoHandler treats 4 as a
        // network error.
        this.fragment.handler.sendEmptyMessage(4);
    }
}
