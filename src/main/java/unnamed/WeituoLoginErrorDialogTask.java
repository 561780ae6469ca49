package unnamed;

import com.evtanix.android.weituo.component.WeituoLogin;

/**
 * Shows string R.string.weituo_login_input_error under the common title, as the retry and notify tasks also do.
 */
public class WeituoLoginErrorDialogTask implements Runnable {
    final WeituoLogin this$0;

    public WeituoLoginErrorDialogTask(WeituoLogin weituoLogin) {
        this.this$0 = weituoLogin;
    }

    @Override
    public void run() {
        this.this$0.showDialog(this.this$0.getContext().getText(R.string.dialog_common_title), this.this$0.getContext().getText(R.string.weituo_login_input_error));
    }
}
