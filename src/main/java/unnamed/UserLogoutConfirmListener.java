/*
 * Dismisses the logout dialog, sets the middleware's user info to null, then calls the user
 * centre's foreground hook directly so it redraws.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.component.UserCenter;
import com.evtanix.middleware.MiddlewareProxy;

/**
 * The user centre's logout confirmed: the user is logged out.
 */
public class UserLogoutConfirmListener implements View.OnClickListener {
    private final UserCenter page;
    private final Dialog dialog;

    public UserLogoutConfirmListener(UserCenter page, Dialog dialog) {
        this.page = page;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        MiddlewareProxy.setUserInfo(null);
        // Called after the user info is cleared, so the page reads the logged-out state.
        page.onComponentContainerForeground();
    }
}
