package unnamed;

import android.view.View;

import com.evtanix.android.weituo.component.WeituoLogin;

/**
 * A click removes this row's cached account. The removal runs later, posted to the login view.
 */
public class WeituoLoginItemClickListener implements View.OnClickListener {
    final LoginAccountCache val$cacheEntry;
    final WeituoLogin.AccountAdapter this$1;

    public WeituoLoginItemClickListener(WeituoLogin.AccountAdapter accountAdapter, LoginAccountCache cacheEntry) {
        this.this$1 = accountAdapter;
        this.val$cacheEntry = cacheEntry;
    }

    @Override
    public void onClick(View v) {
        this.this$1.this$0.post(new WeituoLoginItemRemoveTask(this));
    }
}
