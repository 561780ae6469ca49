package unnamed;

import com.evtanix.android.weituo.component.WeituoFirstPage;

/**
 * Shows the current account in the first page's header again.
 */
public class RefreshAccountTask implements Runnable {
    private final WeituoFirstPage page;

    public RefreshAccountTask(WeituoFirstPage page) {
        this.page = page;
    }

    @Override
    public void run() {
        page.updateAccountInfo();
    }
}
