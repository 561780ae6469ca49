/*
 * Exposes ViewConfiguration.hasPermanentMenuKey as a static call.
 */
package unnamed;

import android.view.ViewConfiguration;

public class MenuKeyUtil {

    public static boolean hasPermanentMenuKey(ViewConfiguration config) {
        return config.hasPermanentMenuKey();
    }

}
