/*
 * Shows one of three alert dialogs for a cancel page, picked by which constructor built it. A
 * quote-transfer page gets both buttons reported back with the row index; a fund page gets either
 * a confirm that sends the cancel request or a plain message whose closing reloads the order list.
 */
package unnamed;

import android.app.AlertDialog;

import com.evtanix.android.weituo.kfsjj.KFSJJjjcd;
import com.evtanix.android.weituo.zxqygz.zxgzWithDrawals;
import com.evtanix.middleware.MiddlewareProxy;

/**
 * A dialog of a cancel page. For the fund cancel page: its confirm (titled with the confirm
 * title) sends the cancel of the picked order, any other text is shown and reloads the list.
 * For the quote-transfer cancel page: OK confirms the cancel of the row.
 */
public class ShowDialogTask implements Runnable {
    /**
     * Exactly one of fundPage and withDrawals is set, and run checks withDrawals first.
     */
    private final KFSJJjjcd fundPage;
    private final zxgzWithDrawals withDrawals;
    private final String title;
    private final String message;
    private final int index;

    public ShowDialogTask(KFSJJjjcd page, String title, String message) {
        this.fundPage = page;
        this.withDrawals = null;
        this.title = title;
        this.message = message;
        // The fund branches never read index, so -1 only fills the field.
        this.index = -1;
    }

    public ShowDialogTask(zxgzWithDrawals page, String title, String message, int index) {
        this.fundPage = null;
        this.withDrawals = page;
        this.title = title;
        this.message = message;
        this.index = index;
    }

    @Override
    public void run() {
        // Cancel is reported as false and confirm as true, each with the row index.
        if (withDrawals != null) {
            new AlertDialog.Builder(withDrawals.getContext()).setTitle(title).setMessage(message)
                    .setNegativeButton("取消", (dialog, which) -> withDrawals.notifyDialogClick(false, index))
                    .setPositiveButton("确定", (dialog, which) -> withDrawals.notifyDialogClick(true, index))
                    .show();
        } else if (fundPage.getResources().getString(R.string.kfsjj_cedan_title).equals(title)) {
            // Chosen when the title equals the fund page's cancel title string. The request text
            // joins four fixed parts with the fund code, contract number, shareholder code and
            // apply number, read from the page when OK is tapped, not when the dialog is built.
            new AlertDialog.Builder(fundPage.getContext()).setTitle(title).setMessage(message)
                    .setNegativeButton("取消", null)
                    .setPositiveButton("确定", (dialog, which) -> MiddlewareProxy.request(
                            KFSJJjjcd.CEDAN_FRAME_ID, KFSJJjjcd.CEDAN_PAGE_ID, fundPage.getInstanceId(),
                            KFSJJjjcd.CEDAN_REQUEST_1 + KFSJJjjcd.getFundCode(fundPage)
                                    + KFSJJjjcd.CEDAN_REQUEST_2 + KFSJJjjcd.getContractNo(fundPage)
                                    + KFSJJjjcd.CEDAN_REQUEST_3 + KFSJJjjcd.getShareholderCode(fundPage)
                                    + KFSJJjjcd.CEDAN_REQUEST_4 + KFSJJjjcd.getApplyNo(fundPage)))
                    .show();
        } else {
            // The reload hangs on dismissal, not on the button, so closing the dialog any way
            // reloads the list.
            new AlertDialog.Builder(fundPage.getContext()).setTitle(title).setMessage(message)
                    .setPositiveButton("确定", null)
                    .setOnDismissListener(dialog -> fundPage.request())
                    .show();
        }
    }
}
