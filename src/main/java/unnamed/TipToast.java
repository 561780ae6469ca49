package unnamed;

import android.content.Context;
import android.widget.Toast;

/**
 * A short message over the page: the duration in ms (2000 or less is short); the type says the
 * kind of message (3 an error).
 */
public class TipToast {

    private final Toast toast;

    private TipToast(Toast toast) {
        this.toast = toast;
    }

    public static TipToast makeText(Context context, String text, int durationMs, int type) {
        return new TipToast(Toast.makeText(context, text, durationMs > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT));
    }

    public void show() {
        toast.show();
    }
}
