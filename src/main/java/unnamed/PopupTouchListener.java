/*
 * Click handler that closes the first page's multi-account tip by calling callDismissPopupWindow
 * on the page it was built with.
 */
package unnamed;

import android.view.View;
import com.evtanix.android.weituo.component.WeituoFirstPage;

/**
 * A tap on the multi-account tip closes it.
 */
public class PopupTouchListener implements View.OnClickListener {
    private final WeituoFirstPage page;

    public PopupTouchListener(WeituoFirstPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        WeituoFirstPage.callDismissPopupWindow(page);
    }
}
