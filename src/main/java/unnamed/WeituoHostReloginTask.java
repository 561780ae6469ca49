package unnamed;

import com.evtanix.android.weituo.component.WeituoHost;
import com.evtanix.middleware.MiddlewareProxy;

/**
 * Marks the runtime data as relogging, stores the relogin account when one exists, then executes
 * the relogin action.
 */
public class WeituoHostReloginTask implements Runnable {
    final WeituoHost this$0;

    public WeituoHostReloginTask(WeituoHost weituoHost) {
        this.this$0 = weituoHost;
    }

    @Override
    public void run() {
        RuntimeDataManager stockInfo = HexinEnvironment.getInstance().getRuntimeDataManager();
        if (stockInfo != null) {
            stockInfo.setReloginNeeded(true);
        }
        if (WeituoHost.getReloginAccount(this.this$0) != null) {
            PreferenceUtils.putString(this.this$0.getContext(), "_sp_save_stock_option_relogin_account", WeituoHost.getReloginAccountKey(this.this$0), WeituoHost.getReloginAccount(this.this$0));
        }
        Action action = new Action(0, 3601);
        // Action 3601 is used unless a relogin param exists, in which case action 3616 carries
        // that param.
        if (WeituoHost.getReloginParam(this.this$0) != null) {
            action = new Action(0, 3616);
            action.setParam(WeituoHost.getReloginParam(this.this$0));
        }
        MiddlewareProxy.executorAction(action);
    }
}
