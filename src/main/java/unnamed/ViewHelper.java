package unnamed;

import android.view.View;

/**
 * The view a layer task (HardwareLayerRunnable, ViewLayerResetter) acts on.
 */
class ViewHelper {

    static class ViewHolder {
        View view;
    }
}
