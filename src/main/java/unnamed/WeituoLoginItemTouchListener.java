/*
 * Touch handler for a cached account row: every touch event, down and up alike, posts its own
 * WeituoLoginAccountFillTask to fill the form from this listener's cache entry.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.evtanix.android.weituo.component.WeituoLogin;

public class WeituoLoginItemTouchListener implements View.OnTouchListener {
    final LoginAccountCache cacheEntry;
    final WeituoLogin.AccountAdapter adapter;

    public WeituoLoginItemTouchListener(WeituoLogin.AccountAdapter adapter, LoginAccountCache cacheEntry) {
        this.adapter = adapter;
        this.cacheEntry = cacheEntry;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        this.adapter.login.post(new WeituoLoginAccountFillTask(this));
        // Returning true consumes every touch, so the row gets no further touch handling.
        return true;
    }
}
