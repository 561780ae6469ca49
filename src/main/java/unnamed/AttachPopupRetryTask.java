package unnamed;

import com.evtanix.android.weituo.component.WeituoFirstPage;

/**
 * Tries again to put the refresh button into the title bar.
 */
public class AttachPopupRetryTask implements Runnable {
    private final WeituoFirstPage page;

    public AttachPopupRetryTask(WeituoFirstPage page) {
        this.page = page;
    }

    @Override
    public void run() {
        WeituoFirstPage.callAttachPopupWidget(page);
    }
}
