package unnamed;

import com.evtanix.android.weituo.component.WeituoLogin;

/**
 * Shows string 2131233972 under the common title. WeituoLoginWarningDialogRetryTask shows the same
 * pair.
 */
public class WeituoLoginWarningDialogTask implements Runnable {
    final WeituoLogin this$0;

    public WeituoLoginWarningDialogTask(WeituoLogin weituoLogin) {
        this.this$0 = weituoLogin;
    }

    @Override
    public void run() {
        this.this$0.showDialog(this.this$0.getContext().getText(2131230757), this.this$0.getContext().getText(2131233972));
    }
}
