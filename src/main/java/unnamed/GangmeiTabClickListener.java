/*
 * On click, logs a jump-click event and has MiddlewareProxy execute Action(1, 2919).
 */
package unnamed;

import android.view.View;

import com.evtanix.middleware.MiddlewareProxy;

final class GangmeiTabClickListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        EventLogger.logJumpClick("gangmeigukaihu");
        MiddlewareProxy.executorAction(
                new Action(1, 2919)
        );
    }
}
