package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.etf.ETFSH;

/**
 * OK of the redemption page's server message: closes it.
 */
public class EtfDismissClickListener implements DialogInterface.OnClickListener {
    private final ETFSH page;

    public EtfDismissClickListener(ETFSH page) {
        this.page = page;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
