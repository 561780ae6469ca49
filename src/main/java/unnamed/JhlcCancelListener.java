package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.jhlc.JhlcCashContractMaintain;

/**
 * Cancel of the cash-contract change confirm: closes it, nothing is sent.
 */
public class JhlcCancelListener implements DialogInterface.OnClickListener {
    private final JhlcCashContractMaintain page;

    public JhlcCancelListener(JhlcCashContractMaintain page) {
        this.page = page;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
