/*
 * Shows the weituo_forbid string as a toast on the first page's context; the 4000 and 1 go to
 * ToastHelper as they are.
 */
package unnamed;

import com.evtanix.android.weituo.component.WeituoFirstPage;
import com.evtanix.plat.android.R;

/**
 * The server asks for the trading login first (3121).
 */
public class ShowLoginWarningTask implements Runnable {
    private final WeituoFirstPage page;

    public ShowLoginWarningTask(WeituoFirstPage page) {
        this.page = page;
    }

    @Override
    public void run() {
        ToastHelper.makeText(page.getContext(), page.getResources().getString(R.string.weituo_forbid), 4000, 1).show();
    }
}
