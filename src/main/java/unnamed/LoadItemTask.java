/*
 * Runnable that calls performLoadItem on this$2.this$0 with the item id and result receiver
 * captured at construction, so the load can run later on whichever thread runs it.
 */
package unnamed;

import android.support.v4.media.MediaBrowserServiceCompat;
import android.support.v4.os.ResultReceiver;

public class LoadItemTask implements Runnable {
    final MediaBrowserServiceCompat.b this$2;
    final String val$itemId;
    final ResultReceiver val$receiver;

    public LoadItemTask(MediaBrowserServiceCompat.b serviceBinder, String itemId, ResultReceiver resultReceiver) {
        this.this$2 = serviceBinder;
        this.val$itemId = itemId;
        this.val$receiver = resultReceiver;
    }

    @Override
    public void run() {
        // Both stored values are passed exactly as given, null included.
        this.this$2.this$0.performLoadItem(this.val$itemId, this.val$receiver);
    }
}
