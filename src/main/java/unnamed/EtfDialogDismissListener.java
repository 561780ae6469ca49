package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.etf.ETFSH;

/**
 * The redemption page's server message closed: the fund list is fetched again, with what the
 * redemption left.
 */
public class EtfDialogDismissListener implements DialogInterface.OnDismissListener {
    private final ETFSH page;

    public EtfDialogDismissListener(ETFSH page) {
        this.page = page;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        page.request();
    }
}
