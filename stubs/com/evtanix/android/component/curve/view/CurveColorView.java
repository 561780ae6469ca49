package com.evtanix.android.component.curve.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Stand-in for the chart renderer's price label (the real one draws the price under the chart's
 * cursor): a plain text view, shown while the chart's cursor is.
 */
public class CurveColorView extends TextView implements CurveSurfaceView.OnCursorVisibleListener {

    public CurveColorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onCursorVisible(boolean visible) {
        setVisibility(visible ? VISIBLE : GONE);
    }
}
