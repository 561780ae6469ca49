package unnamed;

import com.evtanix.android.weituo.component.WeituoFirstPage;

/**
 * Clears the capital figures on the first page.
 */
public class SetDefaultCapitalTask implements Runnable {
    private final WeituoFirstPage page;

    public SetDefaultCapitalTask(WeituoFirstPage page) {
        this.page = page;
    }

    @Override
    public void run() {
        WeituoFirstPage.callResetValues(page);
    }
}
