/*
 * Writes the saved account into the account field, then gives the password field the focus, so the
 * user only has to type the password.
 */
package unnamed;

import android.widget.EditText;
import com.evtanix.android.weituo.component.WeituoFirstPage;

/**
 * Fills the stock-option login with the saved account; the password takes the focus.
 */
public class FillStockOptionAccountTask implements Runnable {
    private final WeituoFirstPage page;
    private final EditText accountEdit;
    private final String account;
    private final EditText passwordEdit;

    public FillStockOptionAccountTask(WeituoFirstPage page, EditText accountEdit, String account, EditText passwordEdit) {
        this.page = page;
        this.accountEdit = accountEdit;
        this.account = account;
        this.passwordEdit = passwordEdit;
    }

    @Override
    public void run() {
        // The account goes in before the focus moves, so the password field gets the focus with
        // the account already filled.
        accountEdit.setText(account);
        passwordEdit.requestFocus();
    }
}
