/*
 * Copies a list of type names and codes into the login screen and selects one of them. An empty
 * names array clears typeNames and the type view and stops. Otherwise names and codes are copied
 * into fresh arrays and the index is clamped, shown, handed to yybManager and saved through
 * LoginCacheManager; then the account view is refreshed.
 */
package unnamed;

import com.evtanix.android.weituo.component.AbstractWeituoLogin;
import com.evtanix.android.weituo.component.WeituoLogin;

public class WeituoLoginAccountsLoader implements Runnable {
    final WeituoLogin login;
    final AbstractWeituoLogin.YybList preData;
    final int preIndex;

    public WeituoLoginAccountsLoader(WeituoLogin login, AbstractWeituoLogin.YybList preData, int preIndex) {
        this.login = login;
        this.preData = preData;
        this.preIndex = preIndex;
    }

    @Override
    public void run() {
        // Only names is checked for emptiness; codes is copied at whatever length it has.
        if (this.preData.names.length == 0) {
            this.login.typeNames = null;
            if (WeituoLogin.getTypeView(this.login) != null) {
                WeituoLogin.getTypeView(this.login).setText("");
                return;
            }
            return;
        }
        this.login.typeNames = new String[this.preData.names.length];
        for (int i = 0; i < this.preData.names.length; i++) {
            this.login.typeNames[i] = this.preData.names[i];
        }
        WeituoLogin.setTypeCodes(this.login, new String[this.preData.codes.length]);
        for (int i = 0; i < this.preData.codes.length; i++) {
            WeituoLogin.getTypeCodes(this.login)[i] = this.preData.codes[i];
        }
        // Clamps to the last name: with 3 names and preIndex 5 the index becomes 2.
        this.login.typeIndex = Math.min(this.preIndex, this.preData.names.length - 1);
        if (WeituoLogin.getTypeView(this.login) != null) {
            WeituoLogin.getTypeView(this.login).setText(this.preData.names[this.login.typeIndex]);
        }
        // The same clamped index goes to the view, yybManager and the cache, keeping the three in
        // step.
        this.login.yybManager.setTypeIndex(this.login.typeIndex);
        LoginCacheManager.getInstance(this.login.getContext()).saveTypeIndex(this.login.typeIndex);
        WeituoLogin.updateAccountView(this.login);
    }
}
