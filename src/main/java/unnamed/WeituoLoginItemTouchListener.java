package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.evtanix.android.weituo.component.WeituoLogin;

/**
 * Every touch event on an account row posts the fill task and is consumed, so one gesture can post
 * it several times.
 */
public class WeituoLoginItemTouchListener implements View.OnTouchListener {
    final LoginAccountCache val$cacheEntry;
    final WeituoLogin.AccountAdapter this$1;

    public WeituoLoginItemTouchListener(WeituoLogin.AccountAdapter accountAdapter, LoginAccountCache cacheEntry) {
        this.this$1 = accountAdapter;
        this.val$cacheEntry = cacheEntry;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        this.this$1.this$0.post(new WeituoLoginAccountFillTask(this));
        return true;
    }
}
