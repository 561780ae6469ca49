package unnamed;

import android.widget.PopupWindow;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.weituo.component.WeituoLogin;

/**
 * Resets the account arrow icon first, then delegates to the login's own onDismiss.
 */
public class WeituoLoginPopupDismissListener implements PopupWindow.OnDismissListener {
    final WeituoLogin this$0;

    public WeituoLoginPopupDismissListener(WeituoLogin weituoLogin) {
        this.this$0 = weituoLogin;
    }

    @Override
    public void onDismiss() {
        WeituoLogin.getAccountArrowView(this.this$0).setImageResource(ThemeManager.getDrawableRes(this.this$0.getContext(), R.drawable.arrow_down));
        this.this$0.onDismiss();
    }
}
