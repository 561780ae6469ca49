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
 * button whose clicks the caller sets.
 */
public class DialogFactory {

    public static Dialog createOneButtonDialog(Context context, String title, String message, String okText) {
        Dialog dialog = create(context, title, message, null, okText);
        dialog.findViewById(R.id.cancel_btn).setVisibility(View.GONE);
        return dialog;
    }

    public static Dialog createTwoButtonDialog(Context context, String title, String message, String cancelText,
                                               String okText) {
        Dialog dialog = create(context, title, message, null, okText);
        ((Button) dialog.findViewById(R.id.cancel_btn)).setText(cancelText);
        return dialog;
    }

    public static Dialog createViewDialog(Context context, String title, View view, String cancelText,
                                          String okText) {
        Dialog dialog = create(context, title, null, view, okText);
        ((Button) dialog.findViewById(R.id.cancel_btn)).setText(cancelText);
        return dialog;
    }

    private static Dialog create(Context context, String title, String message, View view, String okText) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_common);
        ((TextView) dialog.findViewById(R.id.dialog_title)).setText(title);
        TextView messageView = (TextView) dialog.findViewById(R.id.dialog_message);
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
}
