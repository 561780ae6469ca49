package unnamed;

import android.view.View;

/**
 * A row with a part that slides sideways with the list's other rows.
 */
public interface SlidingItemView {
    View getSlidingView();
}
