package unnamed;

import android.os.Message;

import com.evtanix.plat.android.DriveWealth.fragement.DriveWealthBaseFragment;

/**
 * Success posts 4, which makes VerifyPageHandler show "investment_page". The response body is
 * ignored.
 */
public class InvestmentPageCallback implements KaihuNetworkHelper.ResponseCallback {
    
    final DriveWealthBaseFragment fragment;
    
    public InvestmentPageCallback(DriveWealthBaseFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onFailure(String errorMessage) {
        Message localMessage = new Message();
        localMessage.what = -1;
        localMessage.obj = errorMessage;
        this.fragment.handler.sendMessage(localMessage);
    }
    
    @Override
    public void onSuccess(String paramStr) {
        this.fragment.handler.sendEmptyMessage(4);
    }
}
