package com.evtanix.optimize;

import android.content.DialogInterface;

import com.evtanix.android.weituo.component.xgsgnew.XgsgPLNewRule;

/**
 * When the subscription result closes, the rows are unchecked again.
 */
public class ResultDismissListener implements DialogInterface.OnDismissListener {

    private final XgsgPLNewRule page;

    public ResultDismissListener(XgsgPLNewRule page) {
        this.page = page;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        page.resetPage();
    }
}
