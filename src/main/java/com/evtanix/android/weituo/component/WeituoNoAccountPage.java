/*
 * Manages the waiting progress dialog and the tip dialogs of a page for a user without a trading
 * account, through static methods that take the page. The handler is bound to the main looper, so
 * its messages are handled on the UI thread. The progress dialog is created on its first show and
 * reused after that. Progress updates or dismissals made before it exists do nothing.
 */
package com.evtanix.android.weituo.component;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.LinearLayout;

import com.evtanix.plat.android.R;

import unnamed.DialogFactory;
import unnamed.WeituoNoAccountDialogClickListener;
import unnamed.WeituoNoAccountDismissListener;
import unnamed.WeituoNoAccountHandler;

/**
 * The page for a user without a trading account: a waiting dialog with progress while the
 * account is looked for, and tips; its handler (messages 1 to 4) drives them from any thread.
 */
public class WeituoNoAccountPage extends LinearLayout {
    private ProgressDialog waitingDialog;
    /**
     * Created with the field, before the constructor body runs.
     */
    public final WeituoNoAccountHandler handler = new WeituoNoAccountHandler(this, Looper.getMainLooper());

    public WeituoNoAccountPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static void showWaitingDialog(WeituoNoAccountPage page) {
        // The dialog is built only on its first show, with a horizontal bar from 0 to 100; later
        // shows reuse the same dialog.
        if (page.waitingDialog == null) {
            page.waitingDialog = new ProgressDialog(page.getContext());
            page.waitingDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            page.waitingDialog.setMessage(page.getResources().getString(R.string.no_account_waiting));
            page.waitingDialog.setMax(100);
        }
        page.waitingDialog.show();
    }

    public static void dismissWaitingDialog(WeituoNoAccountPage page) {
        if (page.waitingDialog != null) {
            // Dismissing keeps the dialog object, so a later show reopens the same one.
            page.waitingDialog.dismiss();
        }
    }

    public static void showTipDialog(WeituoNoAccountPage page, String title, String message) {
        // The OK button is found by id inside the factory's dialog, so that dialog's layout must
        // contain ok_btn.
        Dialog dialog = DialogFactory.createDialog(page.getContext(), title, message,
                page.getResources().getString(R.string.button_ok));
        ((Button) dialog.findViewById(R.id.ok_btn)).setOnClickListener(new WeituoNoAccountDialogClickListener(page, dialog));
        dialog.setOnDismissListener(new WeituoNoAccountDismissListener(page));
        dialog.show();
    }

    public static void updateProgress(WeituoNoAccountPage page, int progress) {
        // Ignored before the first showWaitingDialog; values are measured against the maximum of
        // 100.
        if (page.waitingDialog != null) {
            page.waitingDialog.setProgress(progress);
        }
    }
}
