package unnamed;

import com.evtanix.android.weituo.component.WeituoLogin;

class WeituoLoginItemRemoveTask implements Runnable {
    final WeituoLoginItemClickListener this$0;

    WeituoLoginItemRemoveTask(WeituoLoginItemClickListener weituoLoginItemClickListener) {
        this.this$0 = weituoLoginItemClickListener;
    }

    @Override
    public void run() {
        // The account field is cleared when it shows the removed account, even if the cache
        // removal fails.
        if (this.this$0.val$cacheEntry.account.equals(this.this$0.this$1.this$0.accountEdit.getText().toString())) {
            this.this$0.this$1.this$0.accountEdit.setText("");
        }
        // The list refreshes only when removeAccount reports a change.
        if (LoginCacheManager.getInstance(this.this$0.this$1.this$0.getContext()).removeAccount(this.this$0.val$cacheEntry)) {
            WeituoLogin.getAccountAdapter(this.this$0.this$1.this$0).notifyDataSetChanged();
        }
    }
}
