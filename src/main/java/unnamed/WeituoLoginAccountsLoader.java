package unnamed;

import com.evtanix.android.weituo.component.AbstractWeituoLogin;
import com.evtanix.android.weituo.component.WeituoLogin;

/**
 * Like the selection updater, but it also copies the type codes and leaves the branches' type
 * names alone.
 */
public class WeituoLoginAccountsLoader implements Runnable {
    final WeituoLogin this$0;
    final AbstractWeituoLogin.YybList val$preData;
    final int val$preIndex;

    public WeituoLoginAccountsLoader(WeituoLogin weituoLogin, AbstractWeituoLogin.YybList yybList, int i) {
        this.this$0 = weituoLogin;
        this.val$preData = yybList;
        this.val$preIndex = i;
    }

    @Override
    public void run() {
        // Empty names clear only typeNames. typeCodes and typeIndex stay as they were.
        if (this.val$preData.names.length == 0) {
            this.this$0.typeNames = null;
            if (WeituoLogin.getTypeView(this.this$0) != null) {
                WeituoLogin.getTypeView(this.this$0).setText("");
                return;
            }
            return;
        }
        this.this$0.typeNames = new String[this.val$preData.names.length];
        for (int i2 = 0; i2 < this.val$preData.names.length; i2++) {
            this.this$0.typeNames[i2] = this.val$preData.names[i2];
        }
        // Codes are copied at their own length, which need not match the names length.
        WeituoLogin.setTypeCodes(this.this$0, new String[this.val$preData.codes.length]);
        for (int i3 = 0; i3 < this.val$preData.codes.length; i3++) {
            WeituoLogin.getTypeCodes(this.this$0)[i3] = this.val$preData.codes[i3];
        }
        // The index is clamped against the names length, e.g. preIndex 3 with 2 names gives 1.
        this.this$0.typeIndex = Math.min(this.val$preIndex, this.val$preData.names.length - 1);
        // The type view may be null here, so it is checked before use.
        if (WeituoLogin.getTypeView(this.this$0) != null) {
            WeituoLogin.getTypeView(this.this$0).setText(this.val$preData.names[this.this$0.typeIndex]);
        }
        this.this$0.yybManager.setTypeIndex(this.this$0.typeIndex);
        LoginCacheManager.getInstance(this.this$0.getContext()).saveTypeIndex(this.this$0.typeIndex);
        WeituoLogin.updateAccountView(this.this$0);
    }
}
