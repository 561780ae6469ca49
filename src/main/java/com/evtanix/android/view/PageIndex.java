package com.evtanix.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * The dots under a pager: one per page, the current one in its own colour. Drawn by its owner
 * into its canvas at the origin the owner sets; position 1 starts the row there, 2 centres it on
 * the screen's width, 3 ends it at the screen's right edge. Type 1 draws squares, else circles.
 */
public class PageIndex {

    private final float density;
    private final int screenWidth;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int count;
    private int current;
    private int position = 1;
    private int type = 2;
    private int currentColor = 0xFFFFFFFF;
    private int defaultColor = 0xFF888888;

    public PageIndex(Context context) {
        density = context.getResources().getDisplayMetrics().density;
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
    }

    public void setCount(int count) {
        this.count = count;
        if (current >= count) {
            current = 0;
        }
    }

    /** The page whose dot is drawn in the current colour. */
    public void setCurrent(int current) {
        this.current = current;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setCurrentColor(int color) {
        this.currentColor = color;
    }

    public void setDefaultColor(int color) {
        this.defaultColor = color;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void draw(Canvas canvas) {
        if (count <= 1) {
            return;
        }
        float size = 6 * density;
        float gap = 6 * density;
        float width = count * size + (count - 1) * gap;
        float left = position == 3 ? screenWidth - width : position == 2 ? (screenWidth - width) / 2 : 0;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == current ? currentColor : defaultColor);
            float x = left + i * (size + gap);
            if (type == 1) {
                canvas.drawRect(x, 0, x + size, size, paint);
            } else {
                canvas.drawCircle(x + size / 2, size / 2, size / 2, paint);
            }
        }
    }
}
