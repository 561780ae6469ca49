/*
 * Click handler for one cached account row. It does not remove the row at once; it posts a
 * WeituoLoginItemRemoveTask to the login view, which later reads this listener's adapter and cache
 * entry.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.weituo.component.WeituoLogin;

public class WeituoLoginItemClickListener implements View.OnClickListener {
    final LoginAccountCache cacheEntry;
    final WeituoLogin.AccountAdapter adapter;

    public WeituoLoginItemClickListener(WeituoLogin.AccountAdapter adapter, LoginAccountCache cacheEntry) {
        this.adapter = adapter;
        this.cacheEntry = cacheEntry;
    }

    @Override
    public void onClick(View v) {
        this.adapter.login.post(new WeituoLoginItemRemoveTask(this));
    }
}
