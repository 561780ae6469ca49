/*
 * Removes the cached account tied to its click listener from LoginCacheManager.
 */
package unnamed;

import com.evtanix.android.weituo.component.WeituoLogin;

class WeituoLoginItemRemoveTask implements Runnable {
    final WeituoLoginItemClickListener listener;

    WeituoLoginItemRemoveTask(WeituoLoginItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        // If the account field shows exactly this account, the field is cleared first, so the form
        // does not keep a removed account.
        if (this.listener.cacheEntry.account.equals(this.listener.adapter.login.accountEdit.getText().toString())) {
            this.listener.adapter.login.accountEdit.setText("");
        }
        // The adapter is refreshed only when removeAccount reports success.
        if (LoginCacheManager.getInstance(this.listener.adapter.login.getContext()).removeAccount(this.listener.cacheEntry)) {
            WeituoLogin.getAccountAdapter(this.listener.adapter.login).notifyDataSetChanged();
        }
    }
}
