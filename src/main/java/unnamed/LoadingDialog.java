package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

/**
 * A "loading" dialog with a spinner and no message, in the theme the caller names.
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context, int theme) {
        super(context, theme);
        setContentView(new ProgressBar(context));
        setCancelable(false);
    }

    /** Drops the dialog's window; the dialog is not shown again. */
    public void release() {
        if (isShowing()) {
            dismiss();
        }
    }
}
