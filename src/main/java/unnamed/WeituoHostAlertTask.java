/*
 * Builds and shows an alert from the host's context, dialog title and message, with one OK button
 * that closes it through AlertDismissListener.
 */
package unnamed;

import android.app.AlertDialog;

import com.evtanix.android.weituo.component.WeituoHost;

public class WeituoHostAlertTask implements Runnable {
    final WeituoHost host;

    public WeituoHostAlertTask(WeituoHost host) {
        this.host = host;
    }

    @Override
    public void run() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.host.getContext());
        builder.setTitle(WeituoHost.getDialogTitle(this.host));
        builder.setMessage(WeituoHost.getDialogMessage(this.host));
        // The OK label is R.string.button_ok, read from the host context's resources.
        builder.setPositiveButton(this.host.getContext().getResources().getString(R.string.button_ok), new AlertDismissListener(this));
        builder.create().show();
    }
}
