/*
 * Click handler that records the behavior string weituomoni.gotologin, then opens the login
 * activity through MiddlewareProxy; the container is held but not read here.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.weituo.component.WeituoLoginMoniContainer;
import com.evtanix.middleware.MiddlewareProxy;

public class WeituoMoniGotoLoginListener implements View.OnClickListener {
    final WeituoLoginMoniContainer container;

    public WeituoMoniGotoLoginListener(WeituoLoginMoniContainer container) {
        this.container = container;
    }

    @Override
    public void onClick(View v) {
        MiddlewareProxy.saveBehaviorStr("weituomoni.gotologin");
        MiddlewareProxy.gotoLoginActivity();
    }
}
