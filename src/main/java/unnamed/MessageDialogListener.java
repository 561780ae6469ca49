/*
 * Click handler for the first page's message dialog: a click dismisses the dialog it was built
 * with and does nothing to the page it holds.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;
import com.evtanix.android.weituo.component.WeituoFirstPage;

/**
 * OK of the first page's message dialog: closes it.
 */
public class MessageDialogListener implements View.OnClickListener {
    private final WeituoFirstPage page;
    private final Dialog dialog;

    public MessageDialogListener(WeituoFirstPage page, Dialog dialog) {
        this.page = page;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
