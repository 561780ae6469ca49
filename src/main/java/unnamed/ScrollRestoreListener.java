package unnamed;

import android.content.DialogInterface;

import com.evtanix.plat.android.meigukaihu.view.PersonalInfoFragment;

/**
 * Dismiss listener that scrolls the owning runnable's fragment content back up by the offset that
 * was scrolled down earlier, undoing the adjustment when the dialog closes.
 */
class ScrollRestoreListener implements DialogInterface.OnDismissListener {
    final AdjustScrollRunnable owner;
    final int offset;

    ScrollRestoreListener(AdjustScrollRunnable parent, int amount) {
        owner = parent;
        offset = amount;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        PersonalInfoFragment.getContentView(owner.fragment).scrollBy(0, -offset);
    }
}
