/*
 * Writes false to the yzzz_agreement_signed flag in the _sp_yzzz_agreement preferences, so a later
 * read of that flag finds the agreement unsigned.
 */
package unnamed;

import com.evtanix.android.weituo.component.WeituoFirstPage;

/**
 * Marks the bank-transfer (yzzz) agreement as not signed.
 */
public class ClearYzzzAgreementTask implements Runnable {
    private final WeituoFirstPage page;

    public ClearYzzzAgreementTask(WeituoFirstPage page) {
        this.page = page;
    }

    @Override
    public void run() {
        PreferenceUtils.putBoolean(page.getContext(), "_sp_yzzz_agreement", "yzzz_agreement_signed", false);
    }
}
