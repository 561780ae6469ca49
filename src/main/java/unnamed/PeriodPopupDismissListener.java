/*
 * When the period or indicator popup closes, sets both the period arrow and the indicator arrow
 * back to the kline_setting_arrow drawable.
 */
package unnamed;

import android.widget.PopupWindow;

import com.evtanix.android.view.KlineVerticalToolBar;
import com.evtanix.plat.android.R;

/**
 * The period or indicator popup closed: both arrows point down again.
 */
public class PeriodPopupDismissListener implements PopupWindow.OnDismissListener {

    private final KlineVerticalToolBar bar;

    public PeriodPopupDismissListener(KlineVerticalToolBar bar) {
        this.bar = bar;
    }

    @Override
    public void onDismiss() {
        // Both arrows are reset because onDismiss is not told which popup closed.
        KlineVerticalToolBar.getPeriodArrow(bar).setBackgroundResource(R.drawable.kline_setting_arrow);
        KlineVerticalToolBar.getTechArrow(bar).setBackgroundResource(R.drawable.kline_setting_arrow);
    }
}
