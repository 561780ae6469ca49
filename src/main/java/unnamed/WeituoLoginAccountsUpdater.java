/*
 * Loads yyb names into the login screen and selects one. An empty array clears yybList and the
 * name view and returns. Otherwise each name is copied into yybList and added to yybManager as a
 * YybInfo built from the name twice. The clamped index then picks the yyb that is shown, made
 * current in the manager and saved to LoginCacheManager, and that yyb's first account becomes the
 * current account.
 */
package unnamed;

import com.evtanix.android.weituo.component.WeituoLogin;

public class WeituoLoginAccountsUpdater implements Runnable {
    final WeituoLogin login;
    final int preIndex;
    final String[] preNames;

    public WeituoLoginAccountsUpdater(WeituoLogin login, String[] preNames, int preIndex) {
        this.login = login;
        this.preNames = preNames;
        this.preIndex = preIndex;
    }

    @Override
    public void run() {
        int i = 0;
        if (this.preNames.length == 0) {
            this.login.yybList = null;
            if (this.login.yybNameView != null) {
                this.login.yybNameView.setText("");
                return;
            }
            return;
        }
        this.login.yybList = new String[this.preNames.length];
        while (i < this.preNames.length) {
            this.login.yybList[i] = this.preNames[i];
            this.login.yybManager.addYyb(new YybInfo(this.preNames[i], this.preNames[i]));
            i++;
        }
        // With 4 names and preIndex 9 the index becomes 3, the last name.
        WeituoLogin.setYybIndex(this.login, Math.min(this.preIndex, this.preNames.length - 1));
        if (this.login.yybNameView != null) {
            this.login.yybNameView.setText(this.preNames[WeituoLogin.getYybIndex(this.login)]);
        }
        YybInfo yybInfo = this.login.yybManager.getYyb(WeituoLogin.getYybIndex(this.login));
        this.login.yybManager.setCurrentYyb(yybInfo);
        this.login.yybManager.setCurrentIndex(WeituoLogin.getYybIndex(this.login));
        LoginCacheManager.getInstance(this.login.getContext()).saveYybIndex(WeituoLogin.getYybIndex(this.login));
        // A null current yyb, a null account list or an empty list leaves the current account
        // unchanged; otherwise the first account is selected.
        if (!(this.login.yybManager.getCurrentYyb() == null || this.login.yybManager.getCurrentYyb().getAccounts() == null || this.login.yybManager.getCurrentYyb().getAccounts().size() <= 0)) {
            this.login.setCurrentAccount(this.login.yybManager.getCurrentYyb().getAccounts().get(0));
        }
        // Refreshes the account view last, after the current yyb and account are set.
        WeituoLogin.updateAccountView(this.login);
    }
}
