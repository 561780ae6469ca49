/*
 * Returns the device-scaled paging touch slop from the given ViewConfiguration.
 */
package unnamed;

import android.view.ViewConfiguration;

public class ViewConfigUtils {
    public static int getPagingTouchSlop(ViewConfiguration viewConfig) {
        return viewConfig.getScaledPagingTouchSlop();
    }
}
