/*
 * Sends the stock-option login from the keyboard's Done action, using the same page call the OK
 * button makes. The account and password are taken trimmed at that moment.
 */
package unnamed;

import android.app.Dialog;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import com.evtanix.android.weituo.component.WeituoFirstPage;

/**
 * Done on the stock-option login's keyboard: sends the login.
 */
public class StockOptionKeyboardListener implements TextView.OnEditorActionListener {
    private final WeituoFirstPage page;
    private final EditText accountEdit;
    private final EditText passwordEdit;
    private final Dialog dialog;

    public StockOptionKeyboardListener(WeituoFirstPage page, EditText accountEdit, EditText passwordEdit, Dialog dialog) {
        this.page = page;
        this.accountEdit = accountEdit;
        this.passwordEdit = passwordEdit;
        this.dialog = dialog;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Any other action returns false, so the editor keeps its default handling, such as moving
        // focus on Next.
        if (actionId != EditorInfo.IME_ACTION_DONE) {
            return false;
        }
        WeituoFirstPage.callSubmitStockOptionLogin(page, accountEdit.getText().toString().trim(),
                passwordEdit.getText().toString().trim(), dialog);
        // True marks Done as consumed, so the default Done handling does not also run.
        return true;
    }
}
