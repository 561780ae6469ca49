/*
 * Reacts to edits of a ZrtLoanWtView's market-term input. An empty value hides the unit label
 * beside the input and disables the loan button at once, while any text shows the unit and re-runs
 * the view's full enable check.
 */
package com.evtanix.android.weituo.zrt.loan.view;

import android.text.Editable;
import android.text.TextUtils;
import android.view.View;

public class MarketRcqxWatcher extends ZrtLoanWtView.ButtonStateWatcher {

    public final ZrtLoanWtView fundLoanWtLayout;

    public MarketRcqxWatcher(ZrtLoanWtView fundLoanWtLayout) {
        fundLoanWtLayout.super();
        this.fundLoanWtLayout = fundLoanWtLayout;
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (TextUtils.isEmpty(s)) {
            ZrtLoanWtView.getMarketRcqxUnitView(fundLoanWtLayout).setVisibility(View.GONE);
            ZrtLoanWtView.getLoanButton(fundLoanWtLayout).setEnabled(false);
        } else {
            ZrtLoanWtView.getMarketRcqxUnitView(fundLoanWtLayout).setVisibility(View.VISIBLE);
            ZrtLoanWtView.refreshBtnEnable(fundLoanWtLayout);
        }
    }
}
