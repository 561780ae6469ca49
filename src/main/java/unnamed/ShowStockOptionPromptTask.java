/*
 * Builds a one-button notice dialog over the trading first page and shows it. The title, the
 * stock-option login failure text and the button label are all read from the page's resources when
 * the task runs.
 */
package unnamed;

import com.evtanix.android.weituo.component.WeituoFirstPage;
import com.evtanix.plat.android.R;

/**
 * The stock-option login failed (36807): tells the user.
 */
public class ShowStockOptionPromptTask implements Runnable {
    private final WeituoFirstPage page;

    public ShowStockOptionPromptTask(WeituoFirstPage page) {
        this.page = page;
    }

    @Override
    public void run() {
        DialogFactory.createDialog(page.getContext(), page.getResources().getString(R.string.text_inform),
                page.getResources().getString(R.string.weituo_stock_option_login_fail), page.getResources().getString(R.string.button_ok)).show();
    }
}
