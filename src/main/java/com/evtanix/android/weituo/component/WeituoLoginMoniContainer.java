package com.evtanix.android.weituo.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import unnamed.WeituoMoniGotoLoginListener;

/**
 * The demo-trading container: its "go login" view (id moni_goto_login) opens the phone login.
 */
public class WeituoLoginMoniContainer extends LinearLayout {

    public WeituoLoginMoniContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        findViewById(com.evtanix.plat.android.R.id.moni_goto_login).setOnClickListener(new WeituoMoniGotoLoginListener(this));
    }
}
