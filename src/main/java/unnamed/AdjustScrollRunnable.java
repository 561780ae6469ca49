/*
 * Scrolls the fragment's content view down by the gap measured between its disclaimer view and a
 * given view. It then gives the dialog a dismiss listener that scrolls back by the same amount
 * once the dialog closes.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.plat.android.meigukaihu.view.PersonalInfoFragment;

public class AdjustScrollRunnable implements Runnable {
    final PersonalInfoFragment fragment;
    final View view;
    final Dialog dialog;

    public AdjustScrollRunnable(PersonalInfoFragment frag, View v, Dialog dlg) {
        fragment = frag;
        view = v;
        dialog = dlg;
    }

    @Override
    public void run() {
        int offset = PersonalInfoFragment.measureGapOf(fragment, PersonalInfoFragment.getDisclaimerView(fragment), view);
        // A gap of zero or less needs no scroll, so no restore listener is attached either.
        if (offset <= 0) return;
        PersonalInfoFragment.getContentView(fragment).scrollBy(0, offset);
        dialog.setOnDismissListener(new ScrollRestoreListener(this, offset));
    }
}
