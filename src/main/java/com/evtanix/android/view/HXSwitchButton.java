/*
 * Draws a rounded track whose colour and knob side follow the checked flag. A tap reaches
 * performClick, which flips the state through setChecked; setChecked redraws and calls the
 * listener only when the state really changes, whether the change comes from a tap or from code.
 */
package com.evtanix.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * An on/off switch: a tap turns it over and tells the listener.
 */
public class HXSwitchButton extends View {

    public interface OnChangedListener {
        void onChanged(HXSwitchButton button, boolean checked);
    }

    private static final int TRACK_ON = 0xFFD8372B;
    private static final int TRACK_OFF = 0xFFBDBDBD;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();
    private boolean checked;
    private OnChangedListener listener;

    public HXSwitchButton(Context context) {
        this(context, null);
    }

    public HXSwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public boolean isChecked() {
        return checked;
    }

    /** Sets the state; a change is told to the listener. */
    public void setChecked(boolean checked) {
        // Setting the state it already has does nothing: no redraw and no listener call.
        if (this.checked != checked) {
            this.checked = checked;
            invalidate();
            if (listener != null) {
                listener.onChanged(this, checked);
            }
        }
    }

    public void setOnChangedListener(OnChangedListener listener) {
        this.listener = listener;
    }

    /** Lets go of the listener. */
    public void clear() {
        // Drops the listener reference, so later changes are told to no one.
        listener = null;
    }

    @Override
    public boolean performClick() {
        // The flip comes before super.performClick, so a click listener set through
        // setOnClickListener already sees the new state.
        setChecked(!checked);
        return super.performClick();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // The default size is 52 by 30 dp, kept within the parent's limits by resolveSize; at
        // density 2 that asks for 104 by 60 px.
        setMeasuredDimension(resolveSize((int) (52 * density), widthMeasureSpec),
                resolveSize((int) (30 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight();
        float w = getWidth();
        track.set(0, 0, w, h);
        paint.setColor(checked ? TRACK_ON : TRACK_OFF);
        // A corner radius of half the height makes both ends of the track semicircles.
        canvas.drawRoundRect(track, h / 2, h / 2, paint);
        paint.setColor(0xFFFFFFFF);
        // The knob radius h/2 - 3 leaves a 3 px band of track around it; with w 104 and h 60 its
        // centre is at x 30 when off and x 74 when on, with radius 27.
        canvas.drawCircle(checked ? w - h / 2 : h / 2, h / 2, h / 2 - 3, paint);
    }
}
