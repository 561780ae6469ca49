/*
 * Builds a horizontal row of DxjlIndexBarButton tabs from an array of labels, tracks which one is
 * selected, and reports selection changes to a listener. initBarButtons must run first, because it
 * creates the buttons map that updateButtonState, initTheme and onClick all use. Each button's tag
 * holds its own index, so a single click handler serves every button.
 */
package com.evtanix.android.component.fenshitab.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.plat.android.R;

public class HorizontalIndexBarView extends LinearLayout implements View.OnClickListener {

    private OnSelectIndexChangeListener selectListener;

    /**
     * Maps a button's index to the button. It is filled by initBarButtons and stays null until
     * then.
     */
    private SparseArray<View> buttons;

    private int selectedIndex;

    public HorizontalIndexBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HorizontalIndexBarView(Context context) {
        super(context);
    }

    
    public void setOnSelectIndexChangeListener(OnSelectIndexChangeListener selectListener) {
        this.selectListener = selectListener;
    }

    public void initBarButtons(String[] texts, int defaultSelectIndex) {
        // Because && binds tighter than ||, this throws only for a null array, or for an empty
        // array combined with a negative default index.
        if (texts == null || texts.length <= 0 && defaultSelectIndex < 0) {
            throw new IllegalArgumentException("initBarButtons param is error ");
        }
        // Earlier buttons are removed, so repeated calls rebuild the bar from scratch.
        removeAllViews();
        buttons = new SparseArray<View>();
        int length = texts.length;
        int buttonHeight = getResources().getDimensionPixelSize(R.dimen.dxjl_index_bar_button_height);
        int buttonWidth = getResources().getDimensionPixelSize(R.dimen.dxjl_index_bar_button_width);
        int color = ThemeManager.getColor(getContext(), R.color.dxjl_barbutton_text_color);
        for (int i = 0; i < length; i++) {
            DxjlIndexBarButton toolbarButton = (DxjlIndexBarButton) LayoutInflater.from(getContext()).inflate(
                    R.layout.view_dxjl_indexbar_button, null);
            toolbarButton.setTextAndColor(texts[i], color);
            toolbarButton.setTag(i);
            toolbarButton.setOnClickListener(this);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(buttonWidth, buttonHeight);
            addView(toolbarButton, params);
            buttons.put(i, toolbarButton);
            // The default index is not range-checked. If it matches no button, updateButtonState
            // finds nothing and no button is highlighted.
            selectedIndex = defaultSelectIndex;
        }
        updateButtonState(selectedIndex, true);
    }

    private void updateButtonState(int index, boolean isSelected) {
        // A button shows selection through a flag plus the matching theme text color: the select
        // color when selected, the normal color otherwise.
        DxjlIndexBarButton cv = (DxjlIndexBarButton) buttons.get(index);
        if (cv != null) {
            int textColor = R.color.dxjl_barbutton_text_color;
            if (isSelected) {
                textColor = R.color.dxjl_barbutton_text_select_color;
            }
            cv.setSelected(isSelected, ThemeManager.getColor(getContext(), textColor));
        }
    }

    /**
     * Re-applies theme colors to every button and highlights only the selected one.
     */
    public void initTheme() {
        for (int i = 0; i < buttons.size(); i++) {
            updateButtonState(i, i == selectedIndex);
        }
    }

    @Override
    public void onClick(View v) {

        int index = (Integer) v.getTag();
        // A click on the current tab, or any click while no listener is set, changes nothing.
        // Otherwise the old button is cleared before the new one is highlighted, and only then is
        // the listener told the new index.
        if (index != selectedIndex && selectListener != null) {
            updateButtonState(selectedIndex, false);
            selectedIndex = index;
            updateButtonState(selectedIndex, true);
            selectListener.onIndexBarChange(index);
        }
    }

    public interface OnSelectIndexChangeListener {
        public void onIndexBarChange(int selectIndex);
    }

    public int getCurrentSelectIndex() {
        return selectedIndex;
    }

}
