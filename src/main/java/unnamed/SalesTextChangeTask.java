package unnamed;

import com.evtanix.android.component.AddSales;
import com.evtanix.android.component.SalesEdit;

/**
 * Hands the sales-office search box's text, once the edit is done, to its listener.
 */
public class SalesTextChangeTask implements Runnable {
    private final SalesEdit edit;

    public SalesTextChangeTask(SalesEdit edit) {
        this.edit = edit;
    }

    @Override
    public void run() {
        AddSales.SalesEditListener listener = SalesEdit.listenerOf(edit);
        if (listener != null) {
            listener.onSalesTextChanged(edit.getText().toString());
        }
    }
}
