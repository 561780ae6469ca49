/*
 * Sends a redemption once the user confirms it: the code and quantity go to the given page id,
 * under the ETF page's frame and instance ids.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.etf.ETFSH;
import com.evtanix.middleware.MiddlewareProxy;

/**
 * The redemption confirm's OK: sends the code and quantity to the redemption page of the server.
 */
public class RedeemConfirmListener implements DialogInterface.OnClickListener {
    private final ETFSH page;
    private final String code;
    private final String quantity;
    private final int pageId;

    public RedeemConfirmListener(ETFSH page, String code, String quantity, int pageId) {
        this.page = page;
        this.code = code;
        this.quantity = quantity;
        this.pageId = pageId;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The text has the same ctrlcount, ctrlid_i, ctrlvalue_i layout that RequestParams builds,
        // written by hand; unlike put there, a null code or quantity goes out as the text null.
        MiddlewareProxy.request(page.getFrameId(), pageId, page.getInstanceId(),
                "ctrlcount=2\r\nctrlid_0=2102\r\nctrlvalue_0=" + code + "\r\nctrlid_1=2126\r\nctrlvalue_1=" + quantity);
    }
}
