package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.plat.android.R;

/**
 * The app's message dialog: a title, a message and a row of buttons, each found by its id.
 */
public class WeituoDialog extends Dialog {

    private final LinearLayout buttons;
    private final TextView titleView;
    private final TextView messageView;

    public WeituoDialog(Context context, String title, String message) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(32, 32, 32, 16);
        titleView = new TextView(context);
        titleView.setId(R.id.dialog_title);
        titleView.setTextSize(18);
        titleView.setText(title);
        messageView = new TextView(context);
        messageView.setId(R.id.dialog_message);
        messageView.setPadding(0, 24, 0, 24);
        messageView.setText(message);
        buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.END);
        root.addView(titleView);
        root.addView(messageView);
        root.addView(buttons);
        setContentView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /** A dialog showing a view of its own, without the common title and buttons. */
    public WeituoDialog(Context context, View content) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(content);
        buttons = null;
        titleView = null;
        messageView = null;
    }

    /** Adds a button that closes the dialog until a caller sets its own listener. */
    Button addButton(int id, String text) {
        Button button = new Button(getContext());
        button.setId(id);
        button.setText(text);
        button.setOnClickListener(v -> dismiss());
        buttons.addView(button);
        return button;
    }

    public String getMessage() {
        return messageView.getText().toString();
    }

    public String getTitleText() {
        return titleView.getText().toString();
    }
}
