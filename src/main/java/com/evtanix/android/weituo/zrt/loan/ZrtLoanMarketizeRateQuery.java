/*
 * A query page that reuses the shared query base. It supplies a layout with a no-data image, the
 * message shown when no rows match, and the frame and page ids, which are set once inflation has
 * finished.
 */
package com.evtanix.android.weituo.zrt.loan;

import android.content.Context;
import android.util.AttributeSet;

import com.evtanix.android.weituo.base.WeiTuoQueryComponentBase;
import com.evtanix.plat.android.R;

public class ZrtLoanMarketizeRateQuery extends WeiTuoQueryComponentBase {
    @Override
    public String getNoDataTipStr() {
        return "没有符合条件的数据";
    }

    public ZrtLoanMarketizeRateQuery(Context context) {
        super(context);
    }

    public ZrtLoanMarketizeRateQuery(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public void inflateLayout() {
        this.inflater.inflate(R.layout.merge_weituo_query_has_nodata_image, this);
    }

    @Override
    public void onFinishInflate() {
        // The ids are assigned after the base's onFinishInflate returns, so any work the base does
        // inside that call sees the values from before this assignment.
        super.onFinishInflate();
        // Request ids used by the query base
        this.frameId = 3178;
        this.pageId = 20732;
    }
}
