/*
 * Loads type names into the login screen and applies the selected type to every yyb. An empty
 * array clears typeNames and the type view. Otherwise the names are copied and the index is
 * clamped, stored in yybManager and the cache, and shown in the type view. Its name is written as
 * typeName on each YybInfo in yybManager's list, and the account view is refreshed.
 */
package unnamed;

import com.evtanix.android.weituo.component.WeituoLogin;

import java.util.Iterator;

public class WeituoLoginSelectionUpdater implements Runnable {
    final WeituoLogin login;
    final int preIndex;
    final String[] preNames;

    public WeituoLoginSelectionUpdater(WeituoLogin login, String[] preNames, int preIndex) {
        this.login = login;
        this.preNames = preNames;
        this.preIndex = preIndex;
    }

    @Override
    public void run() {
        if (this.preNames.length == 0) {
            this.login.typeNames = null;
            WeituoLogin.getTypeView(this.login).setText("");
            return;
        }
        this.login.typeNames = new String[this.preNames.length];
        for (int i = 0; i < this.preNames.length; i++) {
            this.login.typeNames[i] = this.preNames[i];
        }
        // With 2 names and preIndex 4 the index becomes 1.
        this.login.typeIndex = Math.min(this.preIndex, this.preNames.length - 1);
        this.login.yybManager.setTypeIndex(this.login.typeIndex);
        LoginCacheManager.getInstance(this.login.getContext()).saveTypeIndex(this.login.typeIndex);
        WeituoLogin.getTypeView(this.login).setText(this.preNames[this.login.typeIndex]);
        // Every yyb gets the same type name, the one at the clamped index.
        Iterator<YybInfo> it = this.login.yybManager.getYybList().iterator();
        while (it.hasNext()) {
            it.next().typeName = this.preNames[this.login.typeIndex];
        }
        WeituoLogin.updateAccountView(this.login);
    }
}
