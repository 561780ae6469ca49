package unnamed;

import android.content.Context;
import android.widget.Toast;

/**
 * The app's toast factory: a text shown for the given milliseconds; type is the toast's style
 * (1 plain, 3 notice, 4 warning), which the one theme draws alike.
 */
public class ToastHelper {

    public static Toast makeText(Context context, String text, int duration, int type) {
        return Toast.makeText(context, text, duration > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
    }
}
