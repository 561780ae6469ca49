package com.evtanix.android.component.fenshitab.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A button of the index bar: its text, and the text colour of its state.
 */
public class DxjlIndexBarButton extends TextView {

    public DxjlIndexBarButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTextAndColor(String text, int color) {
        setText(text);
        setTextColor(color);
    }

    public void setSelected(boolean selected, int color) {
        setSelected(selected);
        setTextColor(color);
    }
}
