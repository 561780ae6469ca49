package com.evtanix.optimize;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.component.xgsgnew.XgsgPLNewRule;

/**
 * Confirm of the subscription confirmation: closes it and sends the chosen rows.
 */
public class OkClickListener implements View.OnClickListener {

    private final XgsgPLNewRule page;
    private final Dialog dialog;

    public OkClickListener(XgsgPLNewRule page, Dialog dialog) {
        this.page = page;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        page.submitSubscription();
    }
}
