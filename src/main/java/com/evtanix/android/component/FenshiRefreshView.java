package com.evtanix.android.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.evtanix.android.component.curve.view.CurveSurfaceView;
import com.evtanix.android.component.fenshitab.component.FenShiHeadLineComponent;

/**
 * The stock page's refresh control, linked to the chart and the headline (it also holds the HK
 * headline row): a tap asks the headline's quote again at once.
 */
public class FenshiRefreshView extends LinearLayout implements View.OnClickListener {

    private CurveSurfaceView surfaceView;
    private FenShiHeadLineComponent headline;

    public FenshiRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    public void setSurfaceView(CurveSurfaceView surfaceView) {
        this.surfaceView = surfaceView;
    }

    public void setHkHeadline(FenShiHeadLineComponent headline) {
        this.headline = headline;
    }

    @Override
    public void onClick(View v) {
        if (headline != null && surfaceView != null) {
            headline.requestNow();
        }
    }
}
