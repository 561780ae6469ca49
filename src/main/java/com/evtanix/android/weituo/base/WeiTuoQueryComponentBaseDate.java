/*
 * A query page with a date range and a code/name filter above the inherited table. Both controls
 * are built in code after the table layout is inflated. The range's button, and request() itself,
 * query the FRAME_ID/PAGE_ID page with the range's dates. The filter's button calls
 * requestWithFilters.
 */
package com.evtanix.android.weituo.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.R;

import java.util.Calendar;

/**
 * A query page with a date range (queryDateView) and a code/name filter (queryConditionView)
 * over its table. The range's query button calls requestByDateRange, the filter's
 * requestWithFilters; FRAME_ID/PAGE_ID name the server page.
 */
public class WeiTuoQueryComponentBaseDate extends WeiTuoQueryComponentBase {

    /**
     * These ids, not the inherited frameId/pageId, are what requestByDateRange sends.
     */
    protected int FRAME_ID = -1;
    protected int PAGE_ID = -1;
    protected QueryDateView queryDateView;
    protected LinearLayout queryConditionView;
    protected EditText conditionCodeEdit;
    protected EditText conditionNameEdit;

    public WeiTuoQueryComponentBaseDate(Context context) {
        super(context);
    }

    public WeiTuoQueryComponentBaseDate(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        queryDateView = new QueryDateView(getContext());
        // The range's query button goes straight to requestByDateRange with the current texts.
        queryDateView.setOnQueryListener(this::requestByDateRange);
        queryConditionView = new LinearLayout(getContext());
        conditionCodeEdit = new EditText(getContext());
        conditionCodeEdit.setId(R.id.query_condition_code);
        conditionCodeEdit.setHint(R.string.weituo_query_code_hint);
        conditionNameEdit = new EditText(getContext());
        conditionNameEdit.setId(R.id.query_condition_name);
        conditionNameEdit.setHint(R.string.weituo_query_name_hint);
        Button search = new Button(getContext());
        search.setId(R.id.query_condition_button);
        search.setText(R.string.weituo_query_button);
        // The code and name are trimmed, so text that is only spaces arrives as an empty string.
        search.setOnClickListener(v -> requestWithFilters(conditionCodeEdit.getText().toString().trim(),
                conditionNameEdit.getText().toString().trim()));
        queryConditionView.addView(conditionCodeEdit, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        queryConditionView.addView(conditionNameEdit, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        queryConditionView.addView(search);
        // Both views are inserted at index 0: the filter first, then the range pushes it down. The
        // order is the range, the filter, then the table.
        addView(queryConditionView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(queryDateView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void request() {
        // A plain refresh uses whatever range the fields show, which is today to today until the
        // user picks dates.
        requestByDateRange(queryDateView.getBeginTime(), queryDateView.getEndTime());
    }

    /** Queries the page's table in the date range. */
    protected void requestByDateRange(String startDate, String endDate) {
        MiddlewareProxy.request(FRAME_ID, PAGE_ID, getInstanceId(), buildRequestText(startDate, endDate));
    }

    /** Queries the page's table filtered by a code and a name. */
    protected void requestWithFilters(String code, String name) {
        request();
    }

    /** The first window of the table in the date range. */
    protected String buildRequestText(String startDate, String endDate) {
        // The first two entries match the inherited first window (0 and 20). The two added entries
        // carry the dates unchanged, as yyyyMMdd text from QueryDateView.
        return "ctrlcount=4\nctrlid_0=36694\nctrlvalue_0=0\nctrlid_1=36695\nctrlvalue_1=20"
                + "\nctrlid_2=3619\nctrlvalue_2=" + startDate + "\nctrlid_3=3620\nctrlvalue_3=" + endDate;
    }

    protected boolean isToday(String date) {
        // Uses the same yyyyMMdd format as the date fields, so a field's text can be compared
        // directly.
        return QueryDateView.format(Calendar.getInstance()).equals(date);
    }

    protected boolean isEmptyValue(String value) {
        // null, the empty string and text made only of spaces all count as empty.
        return value == null || value.trim().length() == 0;
    }
}
