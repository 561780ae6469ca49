package unnamed;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * A slide table's own layout manager.
 */
public class SlideTableLayoutManager extends LinearLayoutManager {
    public SlideTableLayoutManager(Context context) {
        super(context);
    }
}
