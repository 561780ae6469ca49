package com.evtanix.android.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.evtanix.android.component.fenshitab.component.FenShiHeadLineComponent;

/**
 * The option button of an option's page: shown once linked to the headline; a tap shows the
 * option's type (call or put) that the headline's quote gave.
 */
public class GGButton extends Button implements View.OnClickListener {

    private FenShiHeadLineComponent headline;

    public GGButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    public void setHeadLineComponent(FenShiHeadLineComponent headline) {
        this.headline = headline;
        setVisibility(VISIBLE);
    }

    @Override
    public void onClick(View v) {
        if (headline != null && headline.getQiquanType() != null) {
            setText(headline.getQiquanType());
        }
    }
}
