/*
 * Handles the cancel button of the one-key confirmation by dismissing the dialog; unlike
 * OneKeyOkListener it never calls submitSubscription, so no request is sent.
 */
package com.evtanix.optimize;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.component.xgsgnew.XgsgPLNewRule;

/**
 * Cancel of the one-key confirmation: closes it, nothing is sent.
 */
public class OneKeyCancelListener implements View.OnClickListener {

    private final XgsgPLNewRule page;
    private final Dialog dialog;

    public OneKeyCancelListener(XgsgPLNewRule page, Dialog dialog) {
        this.page = page;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
