/*
 * initToolBarModel rebuilds the children from the names, stores the menu type and clears the
 * selection. Each item's tap reaches onClick, which keeps the old index, marks the tapped item
 * through setShowClick, and then calls every listener. Children alternate item and divider, so
 * item k is child 2k.
 */
package com.evtanix.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.plat.android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The row of the K-line toolbar's popup: one text item per period or indicator, a divider between
 * two items (so items sit at even child positions). A tap selects the item and tells the
 * listeners the menu type, the new index and the one selected before.
 */
public class KlineToolBarPopView extends LinearLayout implements View.OnClickListener {

    public interface StateChangeListener {
        void onSelectedIndexChange(int flag, int index, int lastSelectedIndex);
    }

    private final List<StateChangeListener> listeners = new ArrayList<>();
    private int type;
    private int selectedIndex = -1;

    public KlineToolBarPopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * Calling it again replaces all items and resets the selection to -1.
     */
    public void initToolBarModel(int type, String[] names) {
        this.type = type;
        removeAllViews();
        selectedIndex = -1;
        int padding = getResources().getDimensionPixelSize(R.dimen.dp_10);
        for (int i = 0; names != null && i < names.length; i++) {
            // A divider goes before every item but the first, so n names give 2n - 1 children.
            if (i > 0) {
                View divider = new View(getContext());
                divider.setBackgroundColor(getResources().getColor(R.color.kline_popup_divider, null));
                addView(divider, new LayoutParams(1, LayoutParams.MATCH_PARENT));
            }
            TextView item = new TextView(getContext());
            item.setText(names[i]);
            item.setGravity(Gravity.CENTER);
            item.setPadding(padding, padding, padding, padding);
            item.setTextColor(getResources().getColor(R.color.kline_popup_text, null));
            item.setOnClickListener(this);
            addView(item, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
    }

    public void addStateChangeListener(StateChangeListener listener) {
        listeners.add(listener);
    }

    /** Shows the item as the selected one. */
    public void setShowClick(View item) {
        // Stepping by 2 visits only items; child 4 is item 4 / 2 = 2. A view that is not among
        // them deselects every item and leaves selectedIndex as it was.
        for (int i = 0; i < getChildCount(); i += 2) {
            View child = getChildAt(i);
            boolean selected = child == item;
            child.setSelected(selected);
            ((TextView) child).setTextColor(getResources().getColor(
                    selected ? R.color.kline_popup_text_selected : R.color.kline_popup_text, null));
            if (selected) {
                selectedIndex = i / 2;
            }
        }
    }

    @Override
    public void onClick(View v) {
        int last = selectedIndex;
        setShowClick(v);
        // Iterating over a copy lets a listener add listeners during the call without breaking the
        // loop; on the first tap the last index passed is -1.
        for (StateChangeListener listener : new ArrayList<>(listeners)) {
            listener.onSelectedIndexChange(type, selectedIndex, last);
        }
    }
}
