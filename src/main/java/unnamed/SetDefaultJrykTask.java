package unnamed;

import com.evtanix.android.weituo.component.WeituoFirstPage;

/**
 * Clears today's profit (JRYK) on the first page.
 */
public class SetDefaultJrykTask implements Runnable {
    private final WeituoFirstPage page;

    public SetDefaultJrykTask(WeituoFirstPage page) {
        this.page = page;
    }

    @Override
    public void run() {
        page.setChangeText(page.zichanTextView, "--");
    }
}
