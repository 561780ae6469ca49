package unnamed;

import android.content.Context;

import com.evtanix.plat.android.R;

/**
 * Builds the app's message dialogs; callers find the buttons by the ids named here.
 */
public class DialogFactory {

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

    /** One button, R.id.dialog_btn_confirm. */
    public static WeituoDialog createDialog(Context context, String title, String message, String button) {
        WeituoDialog dialog = new WeituoDialog(context, title, message);
        dialog.addButton(R.id.dialog_btn_confirm, button);
        return dialog;
    }

    /** R.id.dialog_btn_cancel and R.id.dialog_btn_confirm. */
    public static WeituoDialog createDialog(Context context, String title, String message, String cancel, String ok) {
        WeituoDialog dialog = new WeituoDialog(context, title, message);
        dialog.addButton(R.id.dialog_btn_cancel, cancel);
        dialog.addButton(R.id.dialog_btn_confirm, ok);
        return dialog;
    }
}
