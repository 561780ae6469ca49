package unnamed;

import android.app.AlertDialog;

import com.evtanix.android.weituo.bjhg.RePurChaseCeDanPage;

/**
 * Asks to confirm the cancel of a repurchase reservation; OK hands the row to the page, which
 * sends the cancel.
 */
public class CancelDialogTask implements Runnable {
    private final RePurChaseCeDanPage page;
    private final String title;
    private final String detail;
    private final int item;

    public CancelDialogTask(RePurChaseCeDanPage page, String title, String detail, int item) {
        this.page = page;
        this.title = title;
        this.detail = detail;
        this.item = item;
    }

    @Override
    public void run() {
        new AlertDialog.Builder(page.getContext()).setTitle(title).setMessage(detail)
                .setNegativeButton("取消", (dialog, which) -> page.notifyDialogClick(false, item))
                .setPositiveButton("确定", (dialog, which) -> page.notifyDialogClick(true, item))
                .show();
    }
}
