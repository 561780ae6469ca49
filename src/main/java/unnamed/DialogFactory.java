package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.TextView;

import com.evtanix.plat.android.R;

/**
 * The app's dialogs: title, message and buttons (ok_btn), in the app's dialog style.
 */
public class DialogFactory {

    /** A dialog with one button, which closes it unless the caller sets its own listener. */
    public static Dialog createDialog(Context context, String title, String message, String okText) {
        final Dialog dialog = new Dialog(context, R.style.dialog_style);
        dialog.setContentView(R.layout.dialog_single_button);
        ((TextView) dialog.findViewById(R.id.dialog_title)).setText(title);
        ((TextView) dialog.findViewById(R.id.dialog_content)).setText(message);
        Button ok = (Button) dialog.findViewById(R.id.ok_btn);
        ok.setText(okText);
        ok.setOnClickListener(v -> dialog.dismiss());
        return dialog;
    }
}
