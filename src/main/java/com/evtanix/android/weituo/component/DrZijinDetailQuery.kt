/*
 * Runs a query with no date range on top of the date-based query component. After inflation it
 * fixes the frame and page ids and hides the date picker, and every request then goes out with
 * both date fields empty.
 */
package com.evtanix.android.weituo.component

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.evtanix.android.weituo.base.WeiTuoQueryComponentBaseDate
import com.evtanix.middleware.MiddlewareProxy
import com.evtanix.plat.android.R
import unnamed.ComponentContainerCallback

/**
 * 当日资金明细查询
 */
class DrZijinDetailQuery(context: Context?, attrs: AttributeSet?) : WeiTuoQueryComponentBaseDate(context, attrs), ComponentContainerCallback{

    override fun getNoDataTipStr(): String {
        return getResources().getString(R.string.no_zj_return)
    }

    private fun init() {
        FRAME_ID = 2611
        PAGE_ID = 20113
        queryDateView.setVisibility(View.GONE)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        init()
    }

    override fun requestByDateRange(startDate: String?, endDate: String?) {
        // Whatever dates are passed in are ignored; both range values are always sent as empty
        // strings.
        MiddlewareProxy.request(FRAME_ID, PAGE_ID, getInstanceId(), buildRequestText("", ""))
    }
}
