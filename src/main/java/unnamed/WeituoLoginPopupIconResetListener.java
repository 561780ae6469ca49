/*
 * When the option popup is dismissed, resets the option arrow to the theme's down image; unlike
 * the account popup's listener, it changes nothing else.
 */
package unnamed;

import android.widget.PopupWindow;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.weituo.component.WeituoLogin;

public class WeituoLoginPopupIconResetListener implements PopupWindow.OnDismissListener {
    final WeituoLogin login;

    public WeituoLoginPopupIconResetListener(WeituoLogin login) {
        this.login = login;
    }

    @Override
    public void onDismiss() {
        WeituoLogin.getOptionArrowView(this.login).setImageResource(ThemeManager.getDrawableRes(this.login.getContext(), R.drawable.arrow_down));
    }
}
