/*
 * On OK, closes the logout dialog, clears the runtime login and credit-login flags, the main data
 * and the trading accounts, then executes action 2602 through the middleware.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;
import com.evtanix.android.weituo.component.WeituoFirstPage;
import com.evtanix.middleware.MiddlewareProxy;

/**
 * OK of the logout dialog: the trading account logs out and the trading login shows.
 */
public class ExitConfirmListener implements View.OnClickListener {
    private final WeituoFirstPage page;
    private final Dialog dialog;

    public ExitConfirmListener(WeituoFirstPage page, Dialog dialog) {
        this.page = page;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        MiddlewareProxy.getmRuntimeDataManager().setLoginSucceeded(false);
        MiddlewareProxy.getmRuntimeDataManager().setCreditLogin(false);
        MainDataManager.getInstance().clear();
        WeituoAccountManager.getInstance(page.getContext()).clear();
        // The login flag was just cleared, so the action is marked as not needing a login.
        Action action = new Action(0, 2602);
        action.setRequireLogin(false);
        MiddlewareProxy.executorAction(action);
    }
}
