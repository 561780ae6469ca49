/*
 * Prepares a relogin and dispatches it: it flags the runtime data, saves the relogin account if
 * one is set, then executes an Action through MiddlewareProxy.
 */
package unnamed;

import com.evtanix.android.weituo.component.WeituoHost;
import com.evtanix.middleware.MiddlewareProxy;

public class WeituoHostReloginTask implements Runnable {
    final WeituoHost host;

    public WeituoHostReloginTask(WeituoHost host) {
        this.host = host;
    }

    @Override
    public void run() {
        RuntimeDataManager runtimeData = HexinEnvironment.getInstance().getRuntimeDataManager();
        // Without a runtime data manager the flag is skipped, but the action still runs.
        if (runtimeData != null) {
            runtimeData.setReloginNeeded(true);
        }
        if (WeituoHost.getReloginAccount(this.host) != null) {
            // Stored under the host's relogin key in the preferences named
            // _sp_save_stock_option_relogin_account.
            PreferenceUtils.putString(this.host.getContext(), "_sp_save_stock_option_relogin_account", WeituoHost.getReloginAccountKey(this.host), WeituoHost.getReloginAccount(this.host));
        }
        // Action 3601 is the default; a non-null relogin param switches it to 3616, which carries
        // that param.
        Action action = new Action(0, 3601);
        if (WeituoHost.getReloginParam(this.host) != null) {
            action = new Action(0, 3616);
            action.setParam(WeituoHost.getReloginParam(this.host));
        }
        MiddlewareProxy.executorAction(action);
    }
}
