package unnamed;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.weituo.component.WeituoLogin;

/**
 * Resets the option arrow icon, closes the option popup, then shows the chosen option's text.
 */
class WeituoLoginOptionApplyTask implements Runnable {
    final WeituoLoginOptionTouchListener this$0;

    WeituoLoginOptionApplyTask(WeituoLoginOptionTouchListener weituoLoginOptionTouchListener) {
        this.this$0 = weituoLoginOptionTouchListener;
    }

    @Override
    public void run() {
        WeituoLogin.getOptionArrowView(this.this$0.this$1.this$0).setImageResource(ThemeManager.getDrawableRes(this.this$0.this$1.this$0.getContext(), R.drawable.arrow_down));
        WeituoLogin.getOptionPopup(this.this$0.this$1.this$0).dismiss();
        WeituoLogin.getOptionTextView(this.this$0.this$1.this$0).setText(this.this$0.val$currentOptionStr);
    }
}
