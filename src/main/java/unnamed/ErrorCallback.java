package unnamed;

import android.os.Message;

import com.evtanix.plat.android.DriveWealth.fragement.DriveWealthBaseFragment;

/**
 * Success posts 6, which makes VerifyPageHandler call onSubmitSuccess(false). Failure posts -1
 * like the other callbacks.
 */
public class ErrorCallback implements KaihuNetworkHelper.ResponseCallback {
    final DriveWealthBaseFragment fragment;
    
    public ErrorCallback(DriveWealthBaseFragment fragment) {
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
        this.fragment.handler.sendEmptyMessage(6);
    }
}
