/*
 * Shows a fixed inform dialog with the credit login failure text and an OK button on the first
 * page's context; the caller passes no message, so every failure code shows the same text.
 */
package unnamed;

import com.evtanix.android.weituo.component.WeituoFirstPage;
import com.evtanix.plat.android.R;

/**
 * The credit login failed (3058/3049): tells the user.
 */
public class ShowLoginPromptTask implements Runnable {
    private final WeituoFirstPage page;

    public ShowLoginPromptTask(WeituoFirstPage page) {
        this.page = page;
    }

    @Override
    public void run() {
        DialogFactory.createDialog(page.getContext(), page.getResources().getString(R.string.text_inform),
                page.getResources().getString(R.string.weituo_rzrq_login_fail), page.getResources().getString(R.string.button_ok)).show();
    }
}
