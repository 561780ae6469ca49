/*
 * Shows the server's reply text in an alert dialog on the page's context, with a fixed title and
 * one button.
 */
package unnamed;

import android.app.AlertDialog;

import com.evtanix.android.weituo.zxqygz.zxgzWithDrawals;

/**
 * Shows the server's answer to a quote-transfer cancel.
 */
public class HandleResponseTask implements Runnable {
    private final zxgzWithDrawals page;
    private final String content;

    public HandleResponseTask(zxgzWithDrawals page, String content) {
        this.page = page;
        this.content = content;
    }

    @Override
    public void run() {
        // Passing a null listener makes the button only close the dialog.
        new AlertDialog.Builder(page.getContext()).setTitle("提示").setMessage(content)
                .setPositiveButton("确定", null).show();
    }
}
