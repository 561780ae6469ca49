/*
 * The Done action on the credit login's keyboard submits the login, just as the dialog's OK does.
 */
package unnamed;

import android.app.Dialog;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import com.evtanix.android.weituo.component.WeituoFirstPage;

/**
 * Done on the credit login's keyboard: sends the login.
 */
public class LoginKeyboardListener implements TextView.OnEditorActionListener {
    private final WeituoFirstPage page;
    private final int functionId;
    private final Dialog dialog;
    private final int loginStyle;

    public LoginKeyboardListener(WeituoFirstPage page, int functionId, Dialog dialog, int loginStyle) {
        this.page = page;
        this.functionId = functionId;
        this.dialog = dialog;
        this.loginStyle = loginStyle;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Returning false for any other action leaves it to the field's default handling, so next
        // still moves focus.
        if (actionId != EditorInfo.IME_ACTION_DONE) {
            return false;
        }
        // The account and password are read from the page when the action arrives and trimmed, and
        // the dialog given at construction is passed along.
        WeituoFirstPage.callSubmitLogin(page, functionId, WeituoFirstPage.getPasswordEdit(page).getText().toString().trim(),
                dialog, WeituoFirstPage.getAccountEdit(page).getText().toString().trim(), loginStyle);
        // True tells the editor the action was consumed.
        return true;
    }
}
