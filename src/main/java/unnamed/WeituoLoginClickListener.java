/*
 * On click, executes a new Action(1, 2282, false) through MiddlewareProxy; neither the clicked
 * view nor the held login is consulted.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.weituo.component.WeituoLogin;
import com.evtanix.middleware.MiddlewareProxy;

public class WeituoLoginClickListener implements View.OnClickListener {
    final WeituoLogin login;

    public WeituoLoginClickListener(WeituoLogin login) {
        this.login = login;
    }

    @Override
    public void onClick(View v) {
        MiddlewareProxy.executorAction(new Action(1, 2282, false));
    }
}
