package androidx.recyclerview.widget;

import android.content.Context;

/**
 * Stands in for androidx LinearLayoutManager, which no registry serves: the vertical layout of
 * the RecyclerView replacement; a smooth scroll goes to the item's row.
 */
public class LinearLayoutManager extends RecyclerView.LayoutManager {

    public LinearLayoutManager(Context context) {
    }

    /** The orientation is always vertical here; reverseLayout is not supported. */
    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext());
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }
}
