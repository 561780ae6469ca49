/*
 * Wraps the text dialogs of DialogFactory: a one-button notice, and a builder that collects title,
 * message and an OK listener and then wires both buttons of the two-button dialog.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Trading dialogs: a message with one button, and a confirm whose OK runs a listener.
 */
public class DialogHelper {

    public static void showMessage(Context context, String message) {
        // The one-button factory dialog closes itself on OK, so nothing else is attached.
        DialogFactory.createDialog(context, "提示", message, "确定").show();
    }

    public static class Builder {
        private final Context context;
        private String title;
        private CharSequence message;
        private DialogInterface.OnClickListener positiveListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public Builder setPositiveListener(DialogInterface.OnClickListener listener) {
            this.positiveListener = listener;
            return this;
        }

        /** Cancel closes the dialog; OK closes it and runs the listener. */
        public Dialog create() {
            // The two-button factory dialog sets no click handlers, so both are attached here; OK
            // closes the dialog first and then calls the listener, which may be null, with
            // BUTTON_POSITIVE.
            final Dialog dialog = DialogFactory.createDialog(context, title, message, "取消", "确定");
            dialog.findViewById(com.evtanix.plat.android.R.id.cancel_btn).setOnClickListener(v -> dialog.dismiss());
            dialog.findViewById(com.evtanix.plat.android.R.id.ok_btn).setOnClickListener(v -> {
                dialog.dismiss();
                if (positiveListener != null) {
                    positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                }
            });
            return dialog;
        }
    }
}
