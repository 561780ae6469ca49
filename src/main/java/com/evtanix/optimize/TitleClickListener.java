package com.evtanix.optimize;

import android.view.View;

import com.evtanix.android.weituo.component.xgsgnew.XgsgPLNewRule;

/**
 * The one-key button in the title: asks to confirm subscribing every stock at its maximum.
 */
public class TitleClickListener implements View.OnClickListener {

    private final XgsgPLNewRule page;

    public TitleClickListener(XgsgPLNewRule page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        page.ShowOneKeySGDialog();
    }
}
