/*
 * OK on the cash-contract page's alert just dismisses the dialog.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.jhlc.JhlcCashContractMaintain;

/**
 * OK of the cash-contract page's alert: closes it.
 */
public class JhlcOkListener implements DialogInterface.OnClickListener {
    private final JhlcCashContractMaintain page;

    public JhlcOkListener(JhlcCashContractMaintain page) {
        this.page = page;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The form and the page are left as they are.
        dialog.dismiss();
    }
}
