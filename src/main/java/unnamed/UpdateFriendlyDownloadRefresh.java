package unnamed;

import com.evtanix.android.component.UpdateFriendly;

/**
 * Shows the update message that came with a download url.
 */
public class UpdateFriendlyDownloadRefresh implements Runnable {
    private final UpdateFriendly owner;

    public UpdateFriendlyDownloadRefresh(UpdateFriendly owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        UpdateFriendly.getTitleView(owner).setText(UpdateFriendly.getUpdateMessage(owner));
    }
}
