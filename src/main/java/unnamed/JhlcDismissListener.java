package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.jhlc.JhlcCashContractMaintain;

/**
 * The cash-contract page's alert closed: the form stays as it was, for the pick the alert asked for.
 */
public class JhlcDismissListener implements DialogInterface.OnDismissListener {
    private final JhlcCashContractMaintain page;

    public JhlcDismissListener(JhlcCashContractMaintain page) {
        this.page = page;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
    }
}
