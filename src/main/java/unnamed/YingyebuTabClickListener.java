/*
 * On click, logs a typed click event and has MiddlewareProxy execute Action(1, 2603), the page id
 * that OpenAccountTabs checks when styling its tabs.
 */
package unnamed;

import android.view.View;

import com.evtanix.middleware.MiddlewareProxy;

final class YingyebuTabClickListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        EventLogger.logClickWithType("yingyebuliebiao.agukaihu", 1);
        MiddlewareProxy.executorAction(
                new Action(1, 2603)
        );
    }
}
