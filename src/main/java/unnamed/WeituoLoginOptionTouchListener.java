package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.evtanix.android.weituo.component.WeituoLogin;

/**
 * Every touch event selects the option at this row. Positions beyond the option values array are
 * ignored.
 */
public class WeituoLoginOptionTouchListener implements View.OnTouchListener {
    final String val$currentOptionStr;
    final int val$currentPostion;
    final WeituoLogin.OptionAdapter this$1;

    public WeituoLoginOptionTouchListener(WeituoLogin.OptionAdapter optionAdapter, int i, String str) {
        this.this$1 = optionAdapter;
        this.val$currentPostion = i;
        this.val$currentOptionStr = str;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (this.val$currentPostion < WeituoLogin.getOptionValues(this.this$1.this$0).length) {
            int curOption = WeituoLogin.getOptionValues(this.this$1.this$0)[this.val$currentPostion];
            // applyOption runs only on an actual change, but the popup close and the label update
            // are posted on every touch.
            if (WeituoLogin.getCurrentOption(this.this$1.this$0) != curOption) {
                WeituoLogin.setCurrentOption(this.this$1.this$0, curOption);
                WeituoLogin.applyOption(this.this$1.this$0, curOption);
            }
            this.this$1.this$0.post(new WeituoLoginOptionApplyTask(this));
        }
        return true;
    }
}
