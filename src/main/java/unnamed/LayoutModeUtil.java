package unnamed;

import android.view.ViewGroup;

/**
 * Static pass-throughs to a ViewGroup's layout-mode getter and setter; the container must not be
 * null.
 */
public class LayoutModeUtil {
    public static int getLayoutMode(ViewGroup container) {
        return container.getLayoutMode();
    }

    public static void setLayoutMode(ViewGroup container, int mode) {
        container.setLayoutMode(mode);
    }
}
