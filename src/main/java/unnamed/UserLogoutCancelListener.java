package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.component.UserCenter;

/**
 * The user centre's logout dialog cancelled: the user stays logged in.
 */
public class UserLogoutCancelListener implements View.OnClickListener {
    private final Dialog dialog;

    public UserLogoutCancelListener(UserCenter page, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
