/*
 * Shrinks the shown text size one pixel per step, starting from the caller's size, until the
 * single line fits the padded width, but never below half that size.
 */
package com.evtanix.lib.hxui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * The UI library's single-line text view that shrinks its text size until the text fits its
 * width, down to half the size it was given.
 */
public class HXUIAutoAdaptContentTextView extends TextView {

    /**
     * This is the caller's pixel size. Each layout fits from it again, so a shorter text can grow
     * back.
     */
    private float givenTextSize;

    public HXUIAutoAdaptContentTextView(Context context) {
        this(context, null);
    }

    public HXUIAutoAdaptContentTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HXUIAutoAdaptContentTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setSingleLine(true);
        givenTextSize = getTextSize();
    }

    @Override
    public void setTextSize(int unit, float size) {
        super.setTextSize(unit, size);
        givenTextSize = getTextSize();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int available = getWidth() - getPaddingLeft() - getPaddingRight();
        // No fitting is done before the view has any width.
        if (available <= 0 || givenTextSize <= 0) {
            return;
        }
        float shown = getTextSize();
        float size = givenTextSize;
        getPaint().setTextSize(size);
        String text = getText().toString();
        while (size > givenTextSize / 2 && getPaint().measureText(text) > available) {
            size -= 1;
            getPaint().setTextSize(size);
        }
        if (size != shown) {
            // Measuring changed the paint's size, so the paint is set back before the fitted size
            // is applied.
            getPaint().setTextSize(shown);
            // This calls super so givenTextSize keeps the caller's size. For example, with 40px
            // given, a text that first fits at 30 is shown at 30, and the floor is 20.
            super.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
    }
}
