/*
 * Shows the server's reply to a cancel in a system alert with the given caption and text and one
 * OK button; however the alert closes, its dismiss listener makes the page reload its list.
 */
package unnamed;

import android.app.AlertDialog;

import com.evtanix.android.weituo.bjhg.RePurChaseCeDanPage;

/**
 * Shows the server's answer to a reservation cancel; closing it reloads the list.
 */
public class DetailDialogTask implements Runnable {
    private final RePurChaseCeDanPage page;
    private final String caption;
    private final String content;

    public DetailDialogTask(RePurChaseCeDanPage page, String caption, String content) {
        this.page = page;
        this.caption = caption;
        this.content = content;
    }

    @Override
    public void run() {
        new AlertDialog.Builder(page.getContext()).setTitle(caption).setMessage(content)
                .setPositiveButton("确定", null)
                .setOnDismissListener(dialog -> RePurChaseCeDanPage.refreshData(page))
                .show();
    }
}
