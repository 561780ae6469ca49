package unnamed;

import com.evtanix.android.weituo.component.WeituoLogin;

/**
 * Replaces the branch list with the given names and selects the saved index, clamped to the last
 * entry.
 */
public class WeituoLoginAccountsUpdater implements Runnable {
    final WeituoLogin this$0;
    final int val$preIndex;
    final String[] val$preNames;

    public WeituoLoginAccountsUpdater(WeituoLogin weituoLogin, String[] strArr, int i) {
        this.this$0 = weituoLogin;
        this.val$preNames = strArr;
        this.val$preIndex = i;
    }

    @Override
    public void run() {
        int i = 0;
        // An empty list clears yybList and the name view, then stops. The manager and the cache
        // keep their old state.
        if (this.val$preNames.length == 0) {
            this.this$0.yybList = null;
            if (this.this$0.yybNameView != null) {
                this.this$0.yybNameView.setText("");
                return;
            }
            return;
        }
        this.this$0.yybList = new String[this.val$preNames.length];
        while (i < this.val$preNames.length) {
            this.this$0.yybList[i] = this.val$preNames[i];
            // Each name is used as both arguments of YybInfo.
            this.this$0.yybManager.addYyb(new YybInfo(this.val$preNames[i], this.val$preNames[i]));
            i++;
        }
        // Clamp example: preIndex 5 with 3 names selects index 2.
        WeituoLogin.setYybIndex(this.this$0, Math.min(this.val$preIndex, this.val$preNames.length - 1));
        if (this.this$0.yybNameView != null) {
            this.this$0.yybNameView.setText(this.val$preNames[WeituoLogin.getYybIndex(this.this$0)]);
        }
        YybInfo yybInfo = this.this$0.yybManager.getYyb(WeituoLogin.getYybIndex(this.this$0));
        this.this$0.yybManager.setCurrentYyb(yybInfo);
        this.this$0.yybManager.setCurrentIndex(WeituoLogin.getYybIndex(this.this$0));
        LoginCacheManager.getInstance(this.this$0.getContext()).saveYybIndex(WeituoLogin.getYybIndex(this.this$0));
        // The branch's first account becomes current only when the branch has at least one
        // account.
        if (!(this.this$0.yybManager.getCurrentYyb() == null || this.this$0.yybManager.getCurrentYyb().getAccounts() == null || this.this$0.yybManager.getCurrentYyb().getAccounts().size() <= 0)) {
            this.this$0.setCurrentAccount((LoginState) this.this$0.yybManager.getCurrentYyb().getAccounts().get(0));
        }
        WeituoLogin.updateAccountView(this.this$0);
    }
}
