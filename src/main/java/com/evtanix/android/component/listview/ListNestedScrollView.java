package com.evtanix.android.component.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A scroll view over a form's head and its table: the head scrolls away first, then the table's
 * list scrolls.
 */
public class ListNestedScrollView extends ScrollView {

    private SlidingRecyclerView slidingRecyclerView;
    private int topViewHeight;

    public ListNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSlidingRecyclerView(SlidingRecyclerView recyclerView) {
        this.slidingRecyclerView = recyclerView;
    }

    public void setTopViewHeight(int topViewHeight) {
        this.topViewHeight = topViewHeight;
    }

    /** An upward drag on the table scrolls the head away before the list takes the rest. */
    @Override
    public void onNestedPreScroll(android.view.View target, int dx, int dy, int[] consumed) {
        if (dy > 0 && getScrollY() < topViewHeight) {
            int before = getScrollY();
            scrollBy(0, Math.min(dy, topViewHeight - before));
            consumed[1] = getScrollY() - before;
        }
    }

    @Override
    public boolean onNestedPreFling(android.view.View target, float velocityX, float velocityY) {
        if (getScrollY() < topViewHeight && velocityY > 0) {
            fling((int) velocityY);
            return true;
        }
        return super.onNestedPreFling(target, velocityX, velocityY);
    }
}
