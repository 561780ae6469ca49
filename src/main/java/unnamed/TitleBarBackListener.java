/*
 * Handles clicks on the title bar's back button.
 */
package unnamed;

import android.view.View;

import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.meigukaihu.MeiguKaihuTitleBar;

public class TitleBarBackListener implements View.OnClickListener {
    final MeiguKaihuTitleBar titleBar;

    public TitleBarBackListener(MeiguKaihuTitleBar titleBar) {
        this.titleBar = titleBar;
    }

    @Override
    public void onClick(View v) {
        // A back action listener set on the title bar takes over completely. Without one, the
        // click is logged and a BackAction(1) is executed through MiddlewareProxy.
        if (null != MeiguKaihuTitleBar.getBackActionListener(titleBar)) {
            MeiguKaihuTitleBar.getBackActionListener(titleBar).onBackAction();
        } else {
            EventLogger.logClick("fanhui");
            MiddlewareProxy.executorAction(new BackAction(1));
        }
    }
}
