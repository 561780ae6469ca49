package unnamed;

import android.app.Dialog;

import com.evtanix.android.weituo.component.AbstractWeituoLogin;
import com.evtanix.plat.android.R;

/**
 * Tells the user that the branch has a notice (3045).
 */
public class TextStructNoticeRunnable implements Runnable {
    final AbstractWeituoLogin this$0;

    public TextStructNoticeRunnable(AbstractWeituoLogin owner) {
        this.this$0 = owner;
    }

    @Override
    public void run() {
        Dialog dialog = DialogFactory.createDialog(this$0.getContext(), this$0.getResources().getString(R.string.weituo_notice_title), this$0.getResources().getString(R.string.weituo_notice_text),
                this$0.getResources().getString(R.string.button_ok));
        dialog.show();
    }
}
