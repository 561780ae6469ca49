/*
 * A text field that acts as a spinner. updateSpinner closes any earlier drop-down, builds a new
 * HexinSpinnerExpandView of the items and shows it in a focusable popup anchored under this field;
 * each tap reaches the listener with where as its theme argument. Dismissing the popup clears the
 * list. dismissPop both closes the popup and forgets it, so the field holds at most one popup at a
 * time.
 */
package com.evtanix.android.weituo.component;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * A spinner field: shows the picked text, and updateSpinner opens the items in a drop-down list
 * under it whose taps go to the listener with the spinner's tag (where).
 */
public class HexinSpinnerView extends TextView {
    private PopupWindow popupWindow;

    public HexinSpinnerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void updateSpinner(String[] items, int where, HexinSpinnerExpandView.OnSpinnerItemClickListener listener) {
        dismissPop();
        HexinSpinnerExpandView expandView = new HexinSpinnerExpandView(getContext(), null);
        expandView.setAdapter(getContext(), items, 1, listener, where);
        // Before the field is laid out its width is 0, so the popup falls back to matching its
        // parent's width. The last argument makes the popup focusable.
        popupWindow = new PopupWindow(expandView, getWidth() > 0 ? getWidth() : ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
        popupWindow.setOnDismissListener(expandView::clearData);
        popupWindow.showAsDropDown(this);
    }

    public void updateSpinnerText(String text) {
        setText(text);
    }

    public String getSpinnerText() {
        return getText().toString();
    }

    public void dismissPop() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        // The reference is cleared even when the popup had already closed, so a later call never
        // acts on an old window.
        popupWindow = null;
    }
}
