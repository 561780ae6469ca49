package unnamed;

import android.app.Dialog;

import com.evtanix.android.weituo.component.AbstractWeituoLogin;
import com.evtanix.plat.android.R;

/**
 * Shows a login message under its title.
 */
public class ShowDialogRunnable implements Runnable {
    final AbstractWeituoLogin this$0;
    final String title;
    final String content;

    public ShowDialogRunnable(AbstractWeituoLogin owner, String title, String content) {
        this.this$0 = owner;
        this.title = title;
        this.content = content;
    }

    @Override
    public void run() {
        Dialog dialog = DialogFactory.createDialog(this$0.getContext(), title, content,
                this$0.getResources().getString(R.string.button_ok));
        dialog.show();
    }
}
