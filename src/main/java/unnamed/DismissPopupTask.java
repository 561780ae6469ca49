/*
 * Posts an empty DISMISS_POP_UP_NOTICE message to the first page's handler, which closes the
 * multi-account tip when it handles that message on its own thread.
 */
package unnamed;

import com.evtanix.android.weituo.component.WeituoFirstPage;

/**
 * Closes the multi-account tip.
 */
public class DismissPopupTask implements Runnable {
    private final WeituoFirstPage.PageMessageHandler handler;

    public DismissPopupTask(WeituoFirstPage.PageMessageHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        handler.sendEmptyMessage(WeituoFirstPage.DISMISS_POP_UP_NOTICE);
    }
}
