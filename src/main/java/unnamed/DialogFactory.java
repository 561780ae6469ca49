package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.evtanix.plat.android.R;

/**
 * The app's dialogs.
 */
public class DialogFactory {

    /** A dialog with a title, a message and two buttons (btn_confirm, btn_cancel); the caller sets their listeners. */
    public static Dialog createDialog(Context context, String title, CharSequence message, String confirm, String cancel) {
        Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_two_button);
        ((TextView) dialog.findViewById(R.id.dialog_title)).setText(title);
        ((TextView) dialog.findViewById(R.id.dialog_message)).setText(message);
        ((TextView) dialog.findViewById(R.id.btn_confirm)).setText(confirm);
        ((TextView) dialog.findViewById(R.id.btn_cancel)).setText(cancel);
        return dialog;
    }
}
