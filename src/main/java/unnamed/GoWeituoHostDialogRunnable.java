package unnamed;

import android.app.Dialog;

import com.evtanix.android.weituo.component.AbstractWeituoLogin;
import com.evtanix.plat.android.R;

/**
 * Shows the message that sends the user to the own branch (3088).
 */
public class GoWeituoHostDialogRunnable implements Runnable {
    final AbstractWeituoLogin this$0;
    final CharSequence title;
    final CharSequence content;

    public GoWeituoHostDialogRunnable(AbstractWeituoLogin owner, CharSequence title, CharSequence content) {
        this.this$0 = owner;
        this.title = title;
        this.content = content;
    }

    @Override
    public void run() {
        Dialog dialog = DialogFactory.createDialog(this$0.getContext(), String.valueOf(title), String.valueOf(content),
                this$0.getResources().getString(R.string.button_ok));
        dialog.show();
    }
}
