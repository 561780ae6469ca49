/*
 * Turns on or off whether the given ViewGroup may split simultaneous touches among its children.
 */
package unnamed;

import android.view.ViewGroup;

public class ViewGroupUtils {

    public static void setMotionEventSplitting(final ViewGroup viewGroup, final boolean isEnable) {
        viewGroup.setMotionEventSplittingEnabled(isEnable);
    }
}
