/*
 * Keeps one horizontal offset for every row's sliding part. onInterceptTouchEvent claims a gesture
 * once it moves sideways past the touch slop and more than vertically; onTouchEvent then turns
 * each move into slideTo, which clamps the offset and scrolls the sliding part of each child row
 * and the title row to it. getScrolledX exposes the offset, null until the first slide.
 */
package com.evtanix.android.component.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import unnamed.ScrollXHolder;
import unnamed.SlidingItemView;

/**
 * A list whose rows' sliding parts move sideways together: a sideways drag slides every row (and
 * the title row) to the same offset, which new rows take when they are bound.
 */
public class SlidingRecyclerView extends RecyclerView implements ScrollXHolder {

    private Integer scrolledX;
    private SlidingItemView titleRow;
    private final int touchSlop;
    private float downX;
    private float downY;
    private float lastX;
    private boolean sliding;

    public SlidingRecyclerView(Context context) {
        this(context, null);
    }

    public SlidingRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public Integer getScrolledX() {
        return scrolledX;
    }

    public void setTitleRow(SlidingItemView titleRow) {
        this.titleRow = titleRow;
    }

    /** Slides every row to x, kept within the sliding part's overflow. */
    public void slideTo(int x) {
        // The limit is the largest overflow among the current child rows and the title row.
        int max = 0;
        for (int i = 0; i < getChildCount(); i++) {
            max = Math.max(max, overflow(getChildAt(i)));
        }
        if (titleRow instanceof View) {
            max = Math.max(max, overflow((View) titleRow));
        }
        // A sliding part whose last child ends at 900 in a 600-wide part overflows by 300:
        // slideTo(450) stores 300 and slideTo(-20) stores 0.
        scrolledX = Math.max(0, Math.min(x, max));
        for (int i = 0; i < getChildCount(); i++) {
            slide(getChildAt(i));
        }
        if (titleRow instanceof View) {
            slide((View) titleRow);
        }
    }

    private static int overflow(View row) {
        if (!(row instanceof SlidingItemView)) {
            return 0;
        }
        View part = ((SlidingItemView) row).getSlidingView();
        if (!(part instanceof ViewGroup) || ((ViewGroup) part).getChildCount() == 0) {
            return 0;
        }
        ViewGroup group = (ViewGroup) part;
        return Math.max(0, group.getChildAt(group.getChildCount() - 1).getRight() - group.getWidth());
    }

    private void slide(View row) {
        if (row instanceof SlidingItemView && ((SlidingItemView) row).getSlidingView() != null) {
            ((SlidingItemView) row).getSlidingView().scrollTo(scrolledX, 0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = lastX = ev.getX();
            downY = ev.getY();
            sliding = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !sliding) {
            float dx = Math.abs(ev.getX() - downX);
            // Sideways wins only when the horizontal distance from the down point beats both the
            // slop and the vertical distance; a mostly vertical drag stays with the list's own
            // scrolling.
            sliding = dx > touchSlop && dx > Math.abs(ev.getY() - downY);
            if (sliding) {
                // Intercepting takes the rest of the gesture from the rows, so it arrives in
                // onTouchEvent.
                return true;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (sliding) {
            if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
                int current = scrolledX == null ? 0 : scrolledX;
                // Moving the finger left raises the offset: lastX 200 and x 170 add 30.
                slideTo(current + (int) (lastX - ev.getX()));
                lastX = ev.getX();
            } else if (ev.getActionMasked() == MotionEvent.ACTION_UP
                    || ev.getActionMasked() == MotionEvent.ACTION_CANCEL) {
                sliding = false;
            }
            // While sliding each event is consumed, so the list does not scroll vertically in the
            // same gesture.
            return true;
        }
        return super.onTouchEvent(ev);
    }
}
