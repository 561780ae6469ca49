package com.evtanix.optimize;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.component.xgsgnew.XgsgPLNewRule;

/**
 * Confirm of the one-key confirmation: closes it and sends every stock at its maximum.
 */
public class OneKeyOkListener implements View.OnClickListener {

    private final XgsgPLNewRule page;
    private final Dialog dialog;

    public OneKeyOkListener(XgsgPLNewRule page, Dialog dialog) {
        this.page = page;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        page.submitSubscription();
    }
}
