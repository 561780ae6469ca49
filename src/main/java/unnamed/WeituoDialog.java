package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

/**
 * A trading dialog showing a view of its own, without the common title and buttons.
 */
public class WeituoDialog extends Dialog {

    public WeituoDialog(Context context, View content) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(content);
    }
}
