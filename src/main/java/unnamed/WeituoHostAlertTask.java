package unnamed;

import android.app.AlertDialog;

import com.evtanix.android.weituo.component.WeituoHost;

/**
 * Shows a one-button alert built from the host's dialog title and message. The button only
 * dismisses it.
 */
public class WeituoHostAlertTask implements Runnable {
    final WeituoHost this$0;

    public WeituoHostAlertTask(WeituoHost weituoHost) {
        this.this$0 = weituoHost;
    }

    @Override
    public void run() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.this$0.getContext());
        builder.setTitle(WeituoHost.getDialogTitle(this.this$0));
        builder.setMessage(WeituoHost.getDialogMessage(this.this$0));
        builder.setPositiveButton(this.this$0.getContext().getResources().getString(R.string.button_ok), new AlertDismissListener(this));
        builder.create().show();
    }
}
