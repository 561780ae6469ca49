/*
 * Clears the account field of the page's login dialog and gives it focus again; as a Runnable it
 * can be posted to the UI thread.
 */
package unnamed;

import com.evtanix.android.weituo.component.WeituoFirstPage;

/**
 * Empties the credit login dialog's account field.
 */
public class ClearAccountFieldTask implements Runnable {
    private final WeituoFirstPage page;

    public ClearAccountFieldTask(WeituoFirstPage page) {
        this.page = page;
    }

    @Override
    public void run() {
        WeituoFirstPage.getAccountEdit(page).setText("");
        WeituoFirstPage.getAccountEdit(page).requestFocus();
    }
}
