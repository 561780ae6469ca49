package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.jhlc.JhlcCashContractMaintain;

/**
 * The button of the server's message on the cash-contract page: the form starts over and the
 * contracts are fetched again.
 */
public class JhlcRetryListener implements DialogInterface.OnClickListener {
    private final JhlcCashContractMaintain page;
    private final int messageId;

    public JhlcRetryListener(JhlcCashContractMaintain page, int messageId) {
        this.page = page;
        this.messageId = messageId;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        JhlcCashContractMaintain.accessResetForm(page);
        JhlcCashContractMaintain.accessRequestQuery(page);
    }
}
