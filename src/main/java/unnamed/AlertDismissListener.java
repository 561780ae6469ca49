/*
 * Dismisses the alert built by WeituoHostAlertTask when its button is pressed.
 */
package unnamed;

import android.content.DialogInterface;

class AlertDismissListener implements DialogInterface.OnClickListener {
    final WeituoHostAlertTask task;

    AlertDismissListener(WeituoHostAlertTask weituoHostAlertTask) {
        this.task = weituoHostAlertTask;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Any button index dismisses the dialog, and a null dialog is ignored.
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
