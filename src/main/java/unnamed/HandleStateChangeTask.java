package unnamed;

import com.evtanix.android.weituo.component.WeituoFirstPage;

/**
 * The account's state changed on the server (3073/3074): the first page requeries.
 */
public class HandleStateChangeTask implements Runnable {
    private final WeituoFirstPage page;
    private final int code;

    public HandleStateChangeTask(WeituoFirstPage page, int code) {
        this.page = page;
        this.code = code;
    }

    @Override
    public void run() {
        page.updateAccountInfo();
        page.refreshData();
    }
}
