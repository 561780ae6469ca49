package unnamed;

import com.evtanix.android.weituo.component.WeituoFirstPage;

/**
 * Shows today's profit (JRYK) in the first page's asset change field.
 */
public class SetJrykDataTask implements Runnable {
    private final WeituoFirstPage page;
    private final String value;

    public SetJrykDataTask(WeituoFirstPage page, String value) {
        this.page = page;
        this.value = value;
    }

    @Override
    public void run() {
        page.setChangeText(page.zichanTextView, value);
    }
}
