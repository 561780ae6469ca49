/*
 * Touch handler for one row of the option popup. A touch on a row whose position lies within the
 * option values array makes that value the current option, calling applyOption only when the value
 * differs. It then posts WeituoLoginOptionApplyTask to close the popup.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.evtanix.android.weituo.component.WeituoLogin;

public class WeituoLoginOptionTouchListener implements View.OnTouchListener {
    final String currentOptionStr;
    final int currentPostion;
    final WeituoLogin.OptionAdapter adapter;

    public WeituoLoginOptionTouchListener(WeituoLogin.OptionAdapter adapter, int currentPostion, String currentOptionStr) {
        this.adapter = adapter;
        this.currentPostion = currentPostion;
        this.currentOptionStr = currentOptionStr;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // A position at or past the end of the array does nothing, but the touch is still
        // consumed.
        if (this.currentPostion < WeituoLogin.getOptionValues(this.adapter.login).length) {
            int curOption = WeituoLogin.getOptionValues(this.adapter.login)[this.currentPostion];
            // Touching the option that is already current skips applyOption but still closes the
            // popup.
            if (WeituoLogin.getCurrentOption(this.adapter.login) != curOption) {
                WeituoLogin.setCurrentOption(this.adapter.login, curOption);
                WeituoLogin.applyOption(this.adapter.login, curOption);
            }
            this.adapter.login.post(new WeituoLoginOptionApplyTask(this));
        }
        return true;
    }
}
