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

    @Override
    public boolean onNestedPreFling(android.view.View target, float velocityX, float velocityY) {
        return getScrollY() < topViewHeight && velocityY > 0 && super.onNestedPreFling(target, velocityX, velocityY);
    }
}
