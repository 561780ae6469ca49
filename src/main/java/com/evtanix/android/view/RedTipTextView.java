package com.evtanix.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * A text with a red dot at its top right corner; the dot shows while its visibility is
 * View.VISIBLE (0), any other value hides it.
 */
public class RedTipTextView extends TextView {

    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean redTipVisible;

    public RedTipTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        dotPaint.setColor(Color.RED);
    }

    public void setRedTipVisibility(int visibility) {
        redTipVisible = visibility == View.VISIBLE;
        invalidate();
    }

    public boolean isRedTipVisible() {
        return redTipVisible;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (redTipVisible) {
            float radius = getResources().getDisplayMetrics().density * 3;
            canvas.drawCircle(getWidth() - radius, radius, radius, dotPaint);
        }
    }
}
