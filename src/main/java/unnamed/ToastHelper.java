package unnamed;

import android.content.Context;
import android.widget.Toast;

/**
 * A short message over the page: makeText(context, text, duration in ms, type).show().
 */
public class ToastHelper {
    private final Toast toast;

    private ToastHelper(Toast toast) {
        this.toast = toast;
    }

    public static ToastHelper makeText(Context context, CharSequence text, int durationMs, int type) {
        return new ToastHelper(Toast.makeText(context, text,
                durationMs > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT));
    }

    public void show() {
        toast.show();
    }
}
