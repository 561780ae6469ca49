package unnamed;

import android.content.res.Resources;

/**
 * The screen's density, for sizes given in dp.
 */
public class DensityUtils {
    public static float density = Resources.getSystem().getDisplayMetrics().density;
}
