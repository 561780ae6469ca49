/*
 * Applies countdown ticks and verification-code responses to the MobileVerifyView on the handler's
 * looper thread. VerifyCountdownTask sends 0 and 1, and VerifyCodeCallback sends 2 and 3.
 */
package unnamed;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.evtanix.plat.android.meigukaihu.MobileVerifyView;

public class MobileVerifyHandler extends Handler {

    final MobileVerifyView view;

    public MobileVerifyHandler(MobileVerifyView view) {
        this.view = view;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
        case 0:
            // Puts the countdown value into the button label, read after VerifyCountdownTask has
            // already decremented it.
            view.getCodeButton.setText(
                    view.getResources().getString(R.string.get_code_n_seconds_later, "" + MobileVerifyView.getCountdownSeconds(view))
            );
            break;
        case 1:
            // The countdown has reached zero: the plain label is restored and refreshGetCodeButton
            // updates the button.
            view.getCodeButton.setText(view.getResources().getString(R.string.get_code_button));
            MobileVerifyView.refreshGetCodeButton(view);
            break;
        case 2:
            String jsonString = null;
            String phoneNumber = null;
            Bundle data = msg.getData();
            // A message without data leaves both values null, and they are passed on as null.
            if (null != data) {
                jsonString = data.getString("jsonString");
                phoneNumber = data.getString("phoneNumber");
            }
            view.showToast(jsonString, phoneNumber);
            break;
        case 3:
            // Timeout handling runs before the toast, and msg.obj must be a String.
            MobileVerifyView.onSendTimeout(view);
            ToastHelper.makeText(
                view.getContext(), (String)msg.obj, 4000,
                3
            ).show();
            break;
        default:
            break;
        }
    }
}
