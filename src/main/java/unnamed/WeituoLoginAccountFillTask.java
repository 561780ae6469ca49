/*
 * Fills the login form from the touched cached account: it closes the account popup, copies the
 * account into the account field, and sets the password and remember box from the cached password.
 */
package unnamed;

import com.evtanix.android.weituo.component.WeituoLogin;

class WeituoLoginAccountFillTask implements Runnable {
    final WeituoLoginItemTouchListener listener;

    WeituoLoginAccountFillTask(WeituoLoginItemTouchListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        WeituoLogin.getAccountPopup(this.listener.adapter.login).dismiss();
        this.listener.adapter.login.accountEdit.setText(this.listener.cacheEntry.account);
        // "".endsWith(p) is true only when p is empty, so a null or empty saved password clears
        // the password field and unchecks remember; any other value is filled in and checks
        // remember.
        if (this.listener.cacheEntry.password == null || "".endsWith(this.listener.cacheEntry.password)) {
            this.listener.adapter.login.passwordEdit.setText("");
            this.listener.adapter.login.rememberCheck.setChecked(false);
        } else {
            this.listener.adapter.login.passwordEdit.setText(this.listener.cacheEntry.password);
            this.listener.adapter.login.rememberCheck.setChecked(true);
        }
        // Redraws the checkbox after its checked state has been set.
        this.listener.adapter.login.rememberCheck.invalidate();
    }
}
