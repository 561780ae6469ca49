package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.kfsjj.KFSJJjjcd;

/**
 * OK on the server's answer to a fund cancel: closes it and reloads the order list.
 */
public class RetMsgClickListener implements DialogInterface.OnClickListener {
    private final KFSJJjjcd page;
    private final int messageId;

    public RetMsgClickListener(KFSJJjjcd page, int messageId) {
        this.page = page;
        this.messageId = messageId;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        page.request();
    }
}
