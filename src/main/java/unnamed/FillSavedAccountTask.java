package unnamed;

import com.evtanix.android.weituo.component.WeituoFirstPage;

/**
 * Fills the credit login dialog with the saved account and checks the remember box.
 */
public class FillSavedAccountTask implements Runnable {
    private final WeituoFirstPage page;
    private final String account;

    public FillSavedAccountTask(WeituoFirstPage page, String account) {
        this.page = page;
        this.account = account;
    }

    @Override
    public void run() {
        WeituoFirstPage.getAccountEdit(page).setText(account);
        WeituoFirstPage.getRememberCheckBox(page).setChecked(true);
        WeituoFirstPage.getPasswordEdit(page).requestFocus();
    }
}
