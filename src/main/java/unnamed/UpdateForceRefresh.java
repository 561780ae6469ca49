/*
 * When run, reads the owner's update message and sets it as the text of the owner's title view.
 */
package unnamed;

import com.evtanix.android.component.UpdateForce;

/**
 * Shows the update message of the dialog.
 */
public class UpdateForceRefresh implements Runnable {
    private final UpdateForce owner;

    public UpdateForceRefresh(UpdateForce owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        UpdateForce.getTitleView(owner).setText(UpdateForce.getUpdateMessage(owner));
    }
}
