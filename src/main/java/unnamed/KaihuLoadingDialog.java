/*
 * A plain dialog laid out in code: a spinner followed by a message that callers set and may change
 * while it shows.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The account-opening pages' "please wait" dialog: a spinner and a message.
 */
public class KaihuLoadingDialog extends Dialog {

    private final TextView messageView;

    public KaihuLoadingDialog(Context context) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        // These padding values are raw pixels, as View.setPadding takes them.
        root.setPadding(32, 32, 32, 32);
        root.addView(new ProgressBar(context));
        messageView = new TextView(context);
        // Left padding keeps the text apart from the spinner in the horizontal row.
        messageView.setPadding(24, 0, 0, 0);
        root.addView(messageView);
        setContentView(root);
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }
}
