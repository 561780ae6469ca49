/*
 * Stacks an optional title view above a SlidingRecyclerView in a vertical layout. setTitleView
 * puts the title first and, if it is a SlidingItemView, hands it to the list so it slides with the
 * rows; setExpectedHeight fixes the whole component's height.
 */
package com.evtanix.android.component.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import unnamed.SlidingItemView;

/**
 * A list with a title row above it: the title row slides sideways with the rows, and the list
 * takes the expected height (title included) once one is set.
 */
public class ListComponent extends LinearLayout {

    private final SlidingRecyclerView recyclerView;
    private View titleView;
    /**
     * -1 means no fixed height; only values above zero are applied.
     */
    private int expectedHeight = -1;

    public ListComponent(Context context) {
        this(context, null);
    }

    public ListComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        recyclerView = new SlidingRecyclerView(context);
        recyclerView.setLayoutManager(new CustomSmoothTimeLayout(context, 1920));
        // Zero height with weight 1 lets the list fill whatever height is left below the title.
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
    }

    public void setTitleView(View titleView) {
        if (this.titleView != null) {
            removeView(this.titleView);
        }
        this.titleView = titleView;
        if (titleView != null) {
            // Index 0 keeps the title above the list; any previous title was removed first, so
            // only one is shown.
            addView(titleView, 0);
        }
        recyclerView.setTitleRow(titleView instanceof SlidingItemView ? (SlidingItemView) titleView : null);
    }

    public int getExpectedHeight() {
        return expectedHeight;
    }

    public void setExpectedHeight(int expectedHeight) {
        this.expectedHeight = expectedHeight;
        if (expectedHeight > 0) {
            ViewGroup.LayoutParams params = getLayoutParams();
            // Before the view has layout params the height is only stored; onAttachedToWindow
            // calls this again to apply it.
            if (params != null) {
                params.height = expectedHeight;
                setLayoutParams(params);
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        setExpectedHeight(expectedHeight);
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
    }

    public SlidingRecyclerView getRecyclerView() {
        return recyclerView;
    }
}
