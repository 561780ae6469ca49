package unnamed;

import com.evtanix.android.weituo.component.WeituoFirstPage;

/**
 * The saved credit account is shown masked: the password field takes the focus.
 */
public class ShowBalanceLoginTask implements Runnable {
    private final WeituoFirstPage page;

    public ShowBalanceLoginTask(WeituoFirstPage page) {
        this.page = page;
    }

    @Override
    public void run() {
        WeituoFirstPage.getPasswordEdit(page).requestFocus();
    }
}
