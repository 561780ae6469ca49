package unnamed;

import com.evtanix.android.weituo.component.WeituoLogin;

/**
 * Shows string R.string.weituo_login_waiting under the common title. WeituoLoginWarningDialogRetryTask shows the same
 * pair.
 */
public class WeituoLoginWarningDialogTask implements Runnable {
    final WeituoLogin this$0;

    public WeituoLoginWarningDialogTask(WeituoLogin weituoLogin) {
        this.this$0 = weituoLogin;
    }

    @Override
    public void run() {
        this.this$0.showDialog(this.this$0.getContext().getText(R.string.dialog_common_title), this.this$0.getContext().getText(R.string.weituo_login_waiting));
    }
}
