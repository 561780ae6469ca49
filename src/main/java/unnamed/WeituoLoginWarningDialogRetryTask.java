package unnamed;

import com.evtanix.android.weituo.component.WeituoLogin;

/**
 * Same title and message as WeituoLoginWarningDialogTask. Only the class differs.
 */
public class WeituoLoginWarningDialogRetryTask implements Runnable {
    final WeituoLogin this$0;

    public WeituoLoginWarningDialogRetryTask(WeituoLogin weituoLogin) {
        this.this$0 = weituoLogin;
    }

    @Override
    public void run() {
        this.this$0.showDialog(this.this$0.getContext().getText(R.string.dialog_common_title), this.this$0.getContext().getText(R.string.weituo_login_waiting));
    }
}
