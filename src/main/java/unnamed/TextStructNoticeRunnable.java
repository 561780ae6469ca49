/*
 * Shows a notice dialog whose title, text and OK label come from the login component's resources
 * at the time run executes; since run shows the dialog directly, it must run on the UI thread.
 */
package unnamed;

import android.app.Dialog;

import com.evtanix.android.weituo.component.AbstractWeituoLogin;
import com.evtanix.plat.android.R;

/**
 * Tells the user that the branch has a notice (3045).
 */
public class TextStructNoticeRunnable implements Runnable {
    final AbstractWeituoLogin login;

    public TextStructNoticeRunnable(AbstractWeituoLogin login) {
        this.login = login;
    }

    @Override
    public void run() {
        Dialog dialog = DialogFactory.createDialog(login.getContext(), login.getResources().getString(R.string.weituo_notice_title), login.getResources().getString(R.string.weituo_notice_text),
                login.getResources().getString(R.string.button_ok));
        dialog.show();
    }
}
