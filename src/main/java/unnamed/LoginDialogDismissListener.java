/*
 * When the credit login dialog closes, the page's keyboard helper hides the soft keyboard.
 */
package unnamed;

import android.content.DialogInterface;
import com.evtanix.android.weituo.component.WeituoFirstPage;

/**
 * The credit login dialog closed: so does its keyboard.
 */
public class LoginDialogDismissListener implements DialogInterface.OnDismissListener {
    private final WeituoFirstPage page;

    public LoginDialogDismissListener(WeituoFirstPage page) {
        this.page = page;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Otherwise the keyboard could stay open over the page after the dialog is gone.
        WeituoFirstPage.getKeyboardHelper(page).hideKeyboard();
    }
}
