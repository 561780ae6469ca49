/*
 * Builds the app's dialogs: create inflates dialog_common and fills the title, a message or a body
 * view, and the ok text; the public builders then hide or label cancel_btn and sometimes attach
 * clicks. The WeituoDialog builders instead add buttons by id to a WeituoDialog. showTipDialog and
 * showList also show the dialog and report clicks to a DialogInterface listener as BUTTON_POSITIVE
 * or BUTTON_NEGATIVE.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evtanix.plat.android.R;

/**
 * The app's dialogs: a title, a message or a view, and a cancel (cancel_btn) and an ok (ok_btn)
 * button. The one-button dialog's ok closes it unless the caller sets its own listener; the
 * others' clicks are the caller's.
 */
public class DialogFactory {

    /** A dialog with one button. */
    public static Dialog createDialog(Context context, String title, String message, String okText) {
        // With cancel_btn hidden, ok is the only button; its click just closes the dialog until a
        // caller sets another listener on ok_btn, as showTipDialog does.
        final Dialog dialog = create(context, title, message, null, okText);
        dialog.findViewById(R.id.cancel_btn).setVisibility(View.GONE);
        dialog.findViewById(R.id.ok_btn).setOnClickListener(v -> dialog.dismiss());
        return dialog;
    }

    /** A dialog with a cancel and an ok button. */
    public static Dialog createDialog(Context context, String title, CharSequence message, String cancelText,
                                      String okText) {
        // No click listeners are set: both buttons do nothing until the caller attaches handlers,
        // as DialogHelper.Builder does.
        Dialog dialog = create(context, title, message, null, okText);
        ((Button) dialog.findViewById(R.id.cancel_btn)).setText(cancelText);
        return dialog;
    }

    public static Dialog createViewDialog(Context context, String title, View view, String cancelText,
                                          String okText) {
        // The view replaces the message in dialog_body; this overload differs from the listener
        // overload below only in the type of its last parameter.
        Dialog dialog = create(context, title, null, view, okText);
        ((Button) dialog.findViewById(R.id.cancel_btn)).setText(cancelText);
        return dialog;
    }

    /** One button, R.id.rt_dialog_confirm. */
    public static WeituoDialog createSingleButtonDialog(Context context, String title, String message, String button) {
        WeituoDialog dialog = new WeituoDialog(context, title, message);
        dialog.addButton(R.id.rt_dialog_confirm, button);
        return dialog;
    }

    /** One button, R.id.rt_dialog_confirm; mode is the dialog's style, which the theme draws alike. */
    public static WeituoDialog createSingleButtonDialogWithMode(Context context, String title, String message,
            String button, int mode) {
        return createSingleButtonDialog(context, title, message, button);
    }

    /** R.id.button_cancel and R.id.button_ok. */
    public static WeituoDialog createTwoButtonDialog(Context context, String title, String message, String cancel,
            String ok) {
        WeituoDialog dialog = new WeituoDialog(context, title, message);
        dialog.addButton(R.id.button_cancel, cancel);
        dialog.addButton(R.id.button_ok, ok);
        return dialog;
    }

    /** R.id.btn_determine and R.id.btn_cancel. */
    public static WeituoDialog createConfirmDialog(Context context, String title, String message, String determine,
            String cancel) {
        WeituoDialog dialog = new WeituoDialog(context, title, message);
        dialog.addButton(R.id.btn_cancel, cancel);
        dialog.addButton(R.id.btn_determine, determine);
        return dialog;
    }

    /** Shows a tip with one button (okText, or the default word when empty); listener may be null. */
    public static Dialog showTipDialog(Context context, String title, String message, String okText,
                                       final android.content.DialogInterface.OnClickListener listener) {
        // Null and the empty string both fall back to the ok_str resource.
        final Dialog dialog = createDialog(context, title, message,
                okText == null || okText.isEmpty() ? context.getString(R.string.ok_str) : okText);
        // Replaces the listener createDialog set; the dialog is closed before the optional
        // listener gets BUTTON_POSITIVE.
        dialog.findViewById(R.id.ok_btn).setOnClickListener(v -> {
            dialog.dismiss();
            if (listener != null) {
                listener.onClick(dialog, android.content.DialogInterface.BUTTON_POSITIVE);
            }
        });
        dialog.show();
        return dialog;
    }

    /** Shows label-value rows with a cancel and an ok button; the listener hears which one. */
    public static Dialog showList(Context context, String title, java.util.List<DialogItem> items, String cancelText,
                                  String okText, CharSequence note,
                                  final android.content.DialogInterface.OnClickListener listener,
                                  android.content.DialogInterface.OnDismissListener dismissListener) {
        android.widget.LinearLayout rows = new android.widget.LinearLayout(context);
        rows.setOrientation(android.widget.LinearLayout.VERTICAL);
        for (DialogItem item : items) {
            TextView row = new TextView(context);
            // Label and value are joined with the fullwidth colon U+FF1A, so label Price and value
            // 10.00 show as Price：10.00.
            row.setText(item.label + "\uff1a" + item.value);
            rows.addView(row);
        }
        if (note != null) {
            TextView noteView = new TextView(context);
            noteView.setText(note);
            rows.addView(noteView);
        }
        // Here only null falls back to the string resources, so an empty text gives an empty
        // button, unlike showTipDialog.
        final Dialog dialog = createViewDialog(context, title, rows,
                cancelText == null ? context.getString(R.string.button_cancel) : cancelText,
                okText == null ? context.getString(R.string.ok_str) : okText);
        // Neither button closes the dialog; each only tells the listener which one was pressed, so
        // the listener must dismiss it, and with a null listener clicks do nothing.
        dialog.findViewById(R.id.ok_btn).setOnClickListener(v -> {
            if (listener != null) {
                listener.onClick(dialog, android.content.DialogInterface.BUTTON_POSITIVE);
            }
        });
        dialog.findViewById(R.id.cancel_btn).setOnClickListener(v -> {
            if (listener != null) {
                listener.onClick(dialog, android.content.DialogInterface.BUTTON_NEGATIVE);
            }
        });
        dialog.setOnDismissListener(dismissListener);
        dialog.show();
        return dialog;
    }

    private static Dialog create(Context context, String title, CharSequence message, View view, String okText) {
        // Android requires requestWindowFeature before setContentView; the window title is removed
        // because the layout has its own dialog_title view.
        Dialog dialog = new Dialog(context, R.style.dialog_style);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_common);
        ((TextView) dialog.findViewById(R.id.dialog_title)).setText(title);
        TextView messageView = (TextView) dialog.findViewById(R.id.dialog_message);
        // A non-null view wins over the message: the message view is hidden and the view fills the
        // width of dialog_body at its own height.
        if (view != null) {
            messageView.setVisibility(View.GONE);
            ((FrameLayout) dialog.findViewById(R.id.dialog_body)).addView(view, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        } else {
            messageView.setText(message);
        }
        ((Button) dialog.findViewById(R.id.ok_btn)).setText(okText);
        return dialog;
    }

    /** A dialog showing a view, with one button whose click goes to the listener. */
    public static Dialog createViewDialog(Context context, String title, View view, String okText,
                                          android.content.DialogInterface.OnClickListener listener) {
        // Cancel is hidden and the ok click goes straight to the listener with BUTTON_POSITIVE
        // without closing the dialog, so the listener decides whether it closes.
        final Dialog dialog = create(context, title, null, view, okText);
        dialog.findViewById(R.id.cancel_btn).setVisibility(View.GONE);
        dialog.findViewById(R.id.ok_btn).setOnClickListener(
                v -> listener.onClick(dialog, android.content.DialogInterface.BUTTON_POSITIVE));
        return dialog;
    }

    /** A trading dialog made of the view alone. */
    public static WeituoDialog createWeituoDialog(Context context, View view) {
        return new WeituoDialog(context, view);
    }
}
