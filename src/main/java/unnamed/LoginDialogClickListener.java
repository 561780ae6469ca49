/*
 * OK on the credit login dialog submits the account and password fields, trimmed, with the
 * function id and login style fixed when the listener was made.
 */
package unnamed;

import android.app.Dialog;
import android.content.DialogInterface;
import com.evtanix.android.weituo.component.WeituoFirstPage;

/**
 * OK of the credit login dialog: sends the login.
 */
public class LoginDialogClickListener implements DialogInterface.OnClickListener {
    private final WeituoFirstPage page;
    private final int functionId;
    private final int loginStyle;

    public LoginDialogClickListener(WeituoFirstPage page, int functionId, int loginStyle) {
        this.page = page;
        this.functionId = functionId;
        this.loginStyle = loginStyle;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Both fields are read at click time and trimmed, so leading or trailing spaces in the
        // password are not sent.
        WeituoFirstPage.callSubmitLogin(page, functionId, WeituoFirstPage.getPasswordEdit(page).getText().toString().trim(),
                (Dialog) dialog, WeituoFirstPage.getAccountEdit(page).getText().toString().trim(), loginStyle);
    }
}
