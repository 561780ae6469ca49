/*
 * When run, copies the owner's update message into its title view through the owner's static
 * accessors; nothing is read before then.
 */
package unnamed;

import com.evtanix.android.component.UpdateForceFirst;

/**
 * Shows the update message of the dialog.
 */
public class UpdateForceFirstRefresh implements Runnable {
    private final UpdateForceFirst owner;

    public UpdateForceFirstRefresh(UpdateForceFirst owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        UpdateForceFirst.getTitleView(owner).setText(UpdateForceFirst.getUpdateMessage(owner));
    }
}
