package unnamed;

import com.evtanix.android.weituo.component.WeituoLogin;

/**
 * Closes the account popup, then fills the account and the password from the chosen cache entry.
 */
class WeituoLoginAccountFillTask implements Runnable {
    final WeituoLoginItemTouchListener this$0;

    WeituoLoginAccountFillTask(WeituoLoginItemTouchListener weituoLoginItemTouchListener) {
        this.this$0 = weituoLoginItemTouchListener;
    }

    @Override
    public void run() {
        WeituoLogin.getAccountPopup(this.this$0.this$1.this$0).dismiss();
        this.this$0.this$1.this$0.accountEdit.setText(this.this$0.val$cacheEntry.account);
        // "".endsWith(p) is true only when p is empty, so a null or empty password clears the
        // field and unchecks remember.
        if (this.this$0.val$cacheEntry.password == null || "".endsWith(this.this$0.val$cacheEntry.password)) {
            this.this$0.this$1.this$0.passwordEdit.setText("");
            this.this$0.this$1.this$0.rememberCheck.setChecked(false);
        } else {
            this.this$0.this$1.this$0.passwordEdit.setText(this.this$0.val$cacheEntry.password);
            this.this$0.this$1.this$0.rememberCheck.setChecked(true);
        }
        this.this$0.this$1.this$0.rememberCheck.invalidate();
    }
}
