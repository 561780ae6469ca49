package unnamed;

import android.widget.PopupWindow;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.weituo.component.WeituoLogin;

/**
 * When the option popup is dismissed, the option arrow goes back to the same themed drawable the
 * option apply task uses.
 */
public class WeituoLoginPopupIconResetListener implements PopupWindow.OnDismissListener {
    final WeituoLogin this$0;

    public WeituoLoginPopupIconResetListener(WeituoLogin weituoLogin) {
        this.this$0 = weituoLogin;
    }

    @Override
    public void onDismiss() {
        WeituoLogin.getOptionArrowView(this.this$0).setImageResource(ThemeManager.getDrawableRes(this.this$0.getContext(), R.drawable.arrow_down));
    }
}
