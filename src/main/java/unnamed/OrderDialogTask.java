/*
 * When run, shows a confirm dialog with the given title and detail; either button passes the item
 * back to the page through notifyDialogClick, true for 确定 and false for 取消.
 */
package unnamed;

import android.app.AlertDialog;

import com.evtanix.android.weituo.bjhg.RePurChaseOrderPage;

/**
 * Asks to confirm an early-repurchase reservation; OK hands the row to the page, which
 * sends the reservation.
 */
public class OrderDialogTask implements Runnable {
    private final RePurChaseOrderPage page;
    private final String title;
    private final String detail;
    private final int item;

    public OrderDialogTask(RePurChaseOrderPage page, String title, String detail, int item) {
        this.page = page;
        this.title = title;
        this.detail = detail;
        this.item = item;
    }

    @Override
    public void run() {
        // A cancel is reported as well as a confirm, but a dismiss by back key or outside tap
        // calls neither listener.
        new AlertDialog.Builder(page.getContext()).setTitle(title).setMessage(detail)
                .setNegativeButton("取消", (dialog, which) -> page.notifyDialogClick(false, item))
                .setPositiveButton("确定", (dialog, which) -> page.notifyDialogClick(true, item))
                .show();
    }
}
