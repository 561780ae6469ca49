/*
 * Runs the fragment's UI work on the handler's looper thread, choosing the step by msg.what, and
 * every handled case first dismisses the loading indicator. Callbacks in this code send -1 on
 * failure, 1 from SubmitErrorCallback, 2 from MeiguFormSubmitCallback, 3 from VerifyStepCallback,
 * and 6 or 7 from PhotoCallback.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.evtanix.plat.android.meigukaihu.fragment.MeiguKaihuBaseFragment;

public class MeiguKaihuBaseHandler extends Handler {

    final MeiguKaihuBaseFragment fragment;

    public MeiguKaihuBaseHandler(MeiguKaihuBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            // msg.obj must be a String here, or the cast throws.
            case -1:
                fragment.dismissLoading();
                ToastHelper.makeText(
                        fragment.activity, (String) msg.obj,
                        2000, 3
                ).show();
                break;
            case 1:
                fragment.dismissLoading();
                fragment.queryClientInfo();
                break;
            case 2:
                fragment.dismissLoading();
                // Reads the result info set by MeiguFormSubmitCallback; the last argument is true
                // whenever the activity's kaihu type is not 1.
                KaihuResultHelper.showStatusPage(
                        fragment.activity, MeiguKaihuBaseFragment.getResultInfo(fragment),
                        (fragment.activity.getKaihuType() != 1)
                );
                break;
            case 3:
                fragment.dismissLoading();
                fragment.activity.switchPage("confirmInfo");
                break;
            case 4:
                fragment.dismissLoading();
                // Clears the stored kaihu info for the activity's card number before reporting
                // commit success.
                KaihuInfoStore.clearKaihuInfo(fragment.activity, fragment.activity.getCardNumber());
                MeiguKaihuBaseFragment.notifyCommitSuccessFor(fragment);
                break;
            case 5:
                fragment.dismissLoading();
                fragment.activity.switchPage("uploadPhoto");
                break;
            case 6:
                fragment.dismissLoading();
                MeiguKaihuBaseFragment.showRetryDialogFor(fragment);
                break;
            case 7:
                fragment.dismissLoading();
                MeiguKaihuBaseFragment.showErrorDialogFor(fragment, (String) msg.obj);
                break;
            default:
                break;
        }
    }
}
