package unnamed;

import com.evtanix.android.weituo.component.WeituoLogin;

/**
 * Identical to WeituoLoginErrorDialogTask, with the same title and the same message string.
 */
public class WeituoLoginErrorDialogRetryTask implements Runnable {
    final WeituoLogin this$0;

    public WeituoLoginErrorDialogRetryTask(WeituoLogin weituoLogin) {
        this.this$0 = weituoLogin;
    }

    @Override
    public void run() {
        this.this$0.showDialog(this.this$0.getContext().getText(R.string.dialog_common_title), this.this$0.getContext().getText(R.string.weituo_login_input_error));
    }
}
