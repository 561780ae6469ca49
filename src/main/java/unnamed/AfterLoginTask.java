package unnamed;

import com.evtanix.android.weituo.component.WeituoFirstPage;

/**
 * After the credit account logged in: the first page shows the account again and requeries.
 */
public class AfterLoginTask implements Runnable {
    private final WeituoFirstPage page;

    public AfterLoginTask(WeituoFirstPage page) {
        this.page = page;
    }

    @Override
    public void run() {
        page.updateAccountInfo();
        page.refreshData();
    }
}
