package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

import com.evtanix.plat.android.meigukaihu.BaseKaihuActivity;

/**
 * Helpers of the brokers' account-opening flows: the help dialog's frame and the broker's own
 * entry page.
 */
public class HkUsKaihuUtils {

    /** The dialog spans the screen's width, centred. */
    public static void initDialog(Dialog dialog, Activity activity) {
        Window window = dialog.getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.CENTER);
        }
        dialog.setOwnerActivity(activity);
    }

    /** Opens the broker's entry page in the flow's browser page; a broker without config has none. */
    public static void openQsEntry(String qsid, Activity activity) {
        HkUsQsConfig config = HkUsConfigManager.getQsConfig(qsid);
        if (config != null && activity instanceof BaseKaihuActivity) {
            ((BaseKaihuActivity) activity).showWebPage(activity.getString(config.getEntryUrlRes()),
                    activity.getString(config.getTitleRes()));
        }
    }
}
