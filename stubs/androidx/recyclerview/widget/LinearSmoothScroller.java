package androidx.recyclerview.widget;

import android.content.Context;
import android.view.View;

/**
 * Stands in for androidx LinearSmoothScroller, which no registry serves: scrolls the list to the
 * target item's row over the time calculateTimeForScrolling gives for the distance.
 */
public class LinearSmoothScroller extends RecyclerView.SmoothScroller {

    private static final float MILLISECONDS_PER_INCH = 25f;
    private final float millisPerPixel;

    public LinearSmoothScroller(Context context) {
        millisPerPixel = MILLISECONDS_PER_INCH / context.getResources().getDisplayMetrics().densityDpi;
    }

    protected int calculateTimeForScrolling(int dx) {
        return (int) Math.ceil(Math.abs(dx) * millisPerPixel);
    }

    @Override
    void start(RecyclerView recyclerView) {
        View row = recyclerView.rowAt(getTargetPosition());
        if (row == null) {
            return;
        }
        int distance = row.getTop() - recyclerView.getScrollY();
        android.animation.ObjectAnimator animator = android.animation.ObjectAnimator
                .ofInt(recyclerView, "scrollY", recyclerView.getScrollY(), row.getTop());
        animator.setDuration(calculateTimeForScrolling(distance));
        animator.start();
    }
}
