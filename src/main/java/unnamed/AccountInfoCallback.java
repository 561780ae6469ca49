/*
 * Forwards a network result to the fragment's handler: a failure posts code -1 with the error
 * text, and a success first stores the parsed account data and then posts an empty code 8.
 */
package unnamed;

import android.os.Message;

import com.evtanix.plat.android.DriveWealth.fragement.DriveWealthBaseFragment;

public class AccountInfoCallback implements KaihuNetworkHelper.ResponseCallback {
    final DriveWealthBaseFragment fragment;
    
    public AccountInfoCallback(DriveWealthBaseFragment fragment) {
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
    public void onSuccess(String str) {
        // Saving runs before the message is posted, so whatever handles code 8 can already read
        // the stored sections.
        AccountInfoParser.saveAccountInfo(this.fragment.activity, str);
        this.fragment.handler.sendEmptyMessage(8);
    }
}
