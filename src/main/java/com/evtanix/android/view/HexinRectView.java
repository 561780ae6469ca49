/*
 * Fills its whole bounds with one fixed colour set in the constructor; its size comes only from
 * the layout it is given.
 */
package com.evtanix.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A small filled bar that marks a group title.
 */
public class HexinRectView extends View {
    private final Paint paint = new Paint();

    public HexinRectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFFE93030);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
    }
}
