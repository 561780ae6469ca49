package unnamed;

import com.evtanix.android.weituo.component.WeituoLogin;

import java.util.Iterator;

/**
 * Replaces the type names, clamps and persists the selected index, and stamps that name on every
 * branch.
 */
public class WeituoLoginSelectionUpdater implements Runnable {
    final WeituoLogin this$0;
    final int val$preIndex;
    final String[] val$preNames;

    public WeituoLoginSelectionUpdater(WeituoLogin weituoLogin, String[] strArr, int i) {
        this.this$0 = weituoLogin;
        this.val$preNames = strArr;
        this.val$preIndex = i;
    }

    @Override
    public void run() {
        // An empty list clears typeNames and the type view. The index, the cache and the branches
        // keep their old values.
        if (this.val$preNames.length == 0) {
            this.this$0.typeNames = null;
            WeituoLogin.getTypeView(this.this$0).setText("");
            return;
        }
        this.this$0.typeNames = new String[this.val$preNames.length];
        for (int i = 0; i < this.val$preNames.length; i++) {
            this.this$0.typeNames[i] = this.val$preNames[i];
        }
        // Example: preIndex 4 with 2 names gives typeIndex 1.
        this.this$0.typeIndex = Math.min(this.val$preIndex, this.val$preNames.length - 1);
        this.this$0.yybManager.setTypeIndex(this.this$0.typeIndex);
        LoginCacheManager.getInstance(this.this$0.getContext()).saveTypeIndex(this.this$0.typeIndex);
        WeituoLogin.getTypeView(this.this$0).setText(this.val$preNames[this.this$0.typeIndex]);
        // Every branch gets the same type name, overwriting whatever it had before.
        Iterator it = this.this$0.yybManager.getYybList().iterator();
        while (it.hasNext()) {
            ((YybInfo) it.next()).typeName = this.val$preNames[this.this$0.typeIndex];
        }
        WeituoLogin.updateAccountView(this.this$0);
    }
}
