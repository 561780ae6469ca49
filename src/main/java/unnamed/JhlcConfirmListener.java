/*
 * OK on the cash-contract change confirmation builds the request body for the contract captured
 * when the dialog was made and sends it through the page.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.jhlc.JhlcCashContractMaintain;

/**
 * OK of the cash-contract change confirm: sends the change the page built from the contract.
 */
public class JhlcConfirmListener implements DialogInterface.OnClickListener {
    private final JhlcCashContractMaintain page;
    private final JhlcCashContractMaintain.ContractInfo contractInfo;

    public JhlcConfirmListener(JhlcCashContractMaintain page, JhlcCashContractMaintain.ContractInfo contractInfo) {
        this.page = page;
        this.contractInfo = contractInfo;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The body is built only when OK is clicked, from the contractInfo held since
        // construction.
        JhlcCashContractMaintain.accessSendRequest(page,
                JhlcCashContractMaintain.accessBuildRequestBody(page, contractInfo));
    }
}
