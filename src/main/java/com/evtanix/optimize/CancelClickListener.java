/*
 * A click handler that closes the dialog it was built with when its view is clicked.
 */
package com.evtanix.optimize;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.component.xgsgnew.XgsgPLNewRule;

/**
 * Cancel of the subscription confirmation: closes it, nothing is sent.
 */
public class CancelClickListener implements View.OnClickListener {

    private final XgsgPLNewRule page;
    /**
     * This is the dialog this click closes, and it must be non-null when the click arrives.
     */
    private final Dialog dialog;

    public CancelClickListener(XgsgPLNewRule page, Dialog dialog) {
        this.page = page;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
