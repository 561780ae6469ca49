/*
 * Executes action 3060 without adding it to the back stack, but only when a UI manager exists and
 * its activity is a Hexin that is not in the background; otherwise it does nothing.
 */
package unnamed;

import android.app.Activity;

import com.evtanix.android.weituo.component.WeituoLogin;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.Hexin;

public class WeituoLoginTradeCheckTask implements Runnable {
    final WeituoLogin login;

    public WeituoLoginTradeCheckTask(WeituoLogin login) {
        this.login = login;
    }

    @Override
    public void run() {
        if (MiddlewareProxy.getUiManager() != null) {
            Activity context = MiddlewareProxy.getUiManager().getActivity();
            if ((context instanceof Hexin) && !((Hexin) context).isInBackground()) {
                Action action = new Action(0, 3060);
                action.setAddToStack(false);
                MiddlewareProxy.executorAction(action);
            }
        }
    }
}
