/*
 * Handles the OK button of the dialog that reports a refused request; clicking it only dismisses
 * that dialog and leaves the page untouched.
 */
package com.evtanix.optimize;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.component.xgsgnew.XgsgPLNewRule;

/**
 * OK of the tip dialog of a refused request.
 */
public class ErrorOkListener implements View.OnClickListener {

    private final XgsgPLNewRule page;
    private final Dialog dialog;

    public ErrorOkListener(XgsgPLNewRule page, Dialog dialog) {
        this.page = page;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
