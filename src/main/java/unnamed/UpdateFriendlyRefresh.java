/*
 * When run, sets the owner's title view text to its update message, read only at that moment.
 */
package unnamed;

import com.evtanix.android.component.UpdateFriendly;

/**
 * Shows the update message of the dialog.
 */
public class UpdateFriendlyRefresh implements Runnable {
    private final UpdateFriendly owner;

    public UpdateFriendlyRefresh(UpdateFriendly owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        UpdateFriendly.getTitleView(owner).setText(UpdateFriendly.getUpdateMessage(owner));
    }
}
