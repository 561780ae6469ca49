package unnamed;

import android.view.View;

import com.evtanix.android.weituo.component.WeituoLogin;
import com.evtanix.middleware.MiddlewareProxy;

/**
 * Any click executes Action(1, 2282, false), whichever view was clicked.
 */
public class WeituoLoginClickListener implements View.OnClickListener {
    final WeituoLogin this$0;

    public WeituoLoginClickListener(WeituoLogin weituoLogin) {
        this.this$0 = weituoLogin;
    }

    @Override
    public void onClick(View v) {
        MiddlewareProxy.executorAction(new Action(1, 2282, false));
    }
}
