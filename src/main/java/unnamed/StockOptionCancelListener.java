/*
 * Dismisses the stock-option login dialog it was built with when its button is clicked, without
 * sending anything.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;
import com.evtanix.android.weituo.component.WeituoFirstPage;

/**
 * Cancel of the stock-option login: closes it.
 */
public class StockOptionCancelListener implements View.OnClickListener {
    private final WeituoFirstPage page;
    private final Dialog dialog;

    public StockOptionCancelListener(WeituoFirstPage page, Dialog dialog) {
        this.page = page;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
