/*
 * When the account popup is dismissed, turns the account arrow back to the current theme's down
 * image, then calls the login's own onDismiss.
 */
package unnamed;

import android.widget.PopupWindow;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.weituo.component.WeituoLogin;

public class WeituoLoginPopupDismissListener implements PopupWindow.OnDismissListener {
    final WeituoLogin login;

    public WeituoLoginPopupDismissListener(WeituoLogin login) {
        this.login = login;
    }

    @Override
    public void onDismiss() {
        WeituoLogin.getAccountArrowView(this.login).setImageResource(ThemeManager.getDrawableRes(this.login.getContext(), R.drawable.arrow_down));
        this.login.onDismiss();
    }
}
