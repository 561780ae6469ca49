/*
 * Dispatcher for the results that the network callbacks post. Every message first hides the
 * progress indicator, then its what code picks the reaction. -1 toasts the error string in obj; 2,
 * 3, 4 and 9 advance with goNext; 5 shows resultInfo; 1, 6 and 8 query the user status; 7 opens
 * the confirm dialog; 10 requests the open result.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.evtanix.plat.android.ganggukaihu.fragment.GangguKaihuBaseFragment;

public class FragmentHandler extends Handler {
    final GangguKaihuBaseFragment fragment;

    public FragmentHandler(GangguKaihuBaseFragment baseFragment) {
        fragment = baseFragment;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Progress is hidden even for unknown codes, which otherwise do nothing.
        fragment.dismissProgress();
        switch (msg.what) {
            case -1:
                ToastHelper.makeText(fragment.activity, (String) msg.obj, 2000, 3).show();
                break;
            case 1:
                // Code 1 passes true to queryUserStatus, while codes 6 and 8 pass false.
                fragment.queryUserStatus(true);
                break;
            case 2:
                fragment.goNext();
                break;
            case 3:
                fragment.goNext();
                break;
            case 4:
                fragment.goNext();
                break;
            case 5:
                fragment.activity.switchPage("resultInfo");
                break;
            case 6:
                fragment.queryUserStatus(false);
                break;
            case 7:
                GangguKaihuBaseFragment.openConfirmDialog(fragment);
                break;
            case 8:
                fragment.queryUserStatus(false);
                break;
            case 9:
                fragment.goNext();
                break;
            case 10:
                GangguKaihuBaseFragment.requestOpenResult(fragment);
                break;
            default:
                break;
        }
    }
}
