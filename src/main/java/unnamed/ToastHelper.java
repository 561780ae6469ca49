package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/**
 * The app's toasts: a duration in milliseconds and a gravity (0: the default place).
 */
public class ToastHelper {

    public static Toast makeToast(Context context, String text, int durationMs, int gravity) {
        Toast toast = Toast.makeText(context, text, durationMs > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        if (gravity != 0) {
            toast.setGravity(gravity | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
        return toast;
    }
}
