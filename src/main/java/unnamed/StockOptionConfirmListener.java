/*
 * Sends the stock-option login on a click. The account and password are read from the fields at
 * that moment, trimmed of surrounding spaces, and passed with the dialog to the page's submit
 * call.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import com.evtanix.android.weituo.component.WeituoFirstPage;

/**
 * OK of the stock-option login: sends the login.
 */
public class StockOptionConfirmListener implements View.OnClickListener {
    private final WeituoFirstPage page;
    private final EditText accountEdit;
    private final EditText passwordEdit;
    private final Dialog dialog;

    public StockOptionConfirmListener(WeituoFirstPage page, EditText accountEdit, EditText passwordEdit, Dialog dialog) {
        this.page = page;
        this.accountEdit = accountEdit;
        this.passwordEdit = passwordEdit;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The dialog is handed on to the page instead of being dismissed here.
        WeituoFirstPage.callSubmitStockOptionLogin(page, accountEdit.getText().toString().trim(),
                passwordEdit.getText().toString().trim(), dialog);
    }
}
