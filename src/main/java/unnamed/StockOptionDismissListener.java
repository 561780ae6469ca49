/*
 * Hides the soft keyboard through the page's keyboard helper each time the dialog it is registered
 * on is dismissed, whatever closed it.
 */
package unnamed;

import android.content.DialogInterface;
import com.evtanix.android.weituo.component.WeituoFirstPage;

/**
 * The stock-option login closed: so does its keyboard.
 */
public class StockOptionDismissListener implements DialogInterface.OnDismissListener {
    private final WeituoFirstPage page;

    public StockOptionDismissListener(WeituoFirstPage page) {
        this.page = page;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        WeituoFirstPage.getKeyboardHelper(page).hideKeyboard();
    }
}
