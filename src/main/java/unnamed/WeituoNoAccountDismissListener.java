/*
 * Dismiss listener for the no-account page whose onDismiss body is empty, so a dialog closing
 * through it changes no state.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.component.WeituoNoAccountPage;

public class WeituoNoAccountDismissListener implements DialogInterface.OnDismissListener {
    final WeituoNoAccountPage page;

    public WeituoNoAccountDismissListener(WeituoNoAccountPage page) {
        this.page = page;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
    }
}
