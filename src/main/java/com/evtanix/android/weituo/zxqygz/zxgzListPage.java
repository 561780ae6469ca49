/*
 * A date-query list page with its date and condition controls hidden, whose frame and page ids
 * come from the menu item it was opened with. Frame 3306 turns buy mode on and 3307 turns it off.
 * parseRuntimeParam must run before requestWithFilters because it sets frameId and useBuyMode.
 * Until then frameId is -1 and requests use page 21801.
 */
package com.evtanix.android.weituo.zxqygz;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.evtanix.android.view.base.MenuListViewWeituo;
import com.evtanix.android.weituo.base.WeiTuoQueryComponentBaseDate;
import com.evtanix.middleware.MiddlewareProxy;

import unnamed.RuntimeParam;

public class zxgzListPage extends WeiTuoQueryComponentBaseDate {
    /**
     * Appended after filteredQueryTemplate: ctrlid_2 carries the stock code and ctrlid_3 the stock
     * name.
     */
    public static final String BUTTON_REQUEST_1 = "\nctrlid_2=36633\nctrlvalue_2=";
    public static final String BUTTON_REQUEST_2 = "\nctrlid_3=36634\nctrlvalue_3=";
    public static final int UPDATE_TABLE_DATA = 0x3;
    public static final int HANDLER_LOGIN_FIRST = 4;
    /**
     * It declares ctrlcount=4 but holds only ctrlid_0 and ctrlid_1; the last two ids come from the
     * BUTTON_REQUEST constants.
     */
    private static String filteredQueryTemplate = "reqtype=262144\nctrlcount=4\nctrlid_0=36694\nctrlvalue_0=%s\nctrlid_1=36695\nctrlvalue_1=%s";
    /**
     * The unfiltered form, with ctrlcount=2 and only the start and count values.
     */
    private static String emptyQueryTemplate = "reqtype=262144\nctrlcount=2\nctrlid_0=36694\nctrlvalue_0=%s\nctrlid_1=36695\nctrlvalue_1=%s";
    private int frameId = -1;
    private int pageId = -1;
    private boolean useBuyMode = false;

    public zxgzListPage(Context context) {
        super(context);
    }

    public zxgzListPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        // Hides the date and condition views so that only the table shows.
        super.onFinishInflate();
        queryDateView.setQueryTime(0);
        queryDateView.setVisibility(View.GONE);
        queryConditionView.setVisibility(View.GONE);
    }

    @Override
    public void parseRuntimeParam(RuntimeParam runtimeParam) {
        // Only value type 5 is read. An unknown frame id leaves the fields unchanged, but they are
        // still copied into FRAME_ID and PAGE_ID.
        if (runtimeParam != null && runtimeParam.getValueType() == 5) {
            int code = ((MenuListViewWeituo.MenuItem) runtimeParam.getValue()).frameId;
            switch (code) {
                case 3306:
                    frameId = 3306;
                    pageId = 21790;
                    useBuyMode = true;
                    break;
                case 3307:
                    frameId = 3307;
                    pageId = 21801;
                    useBuyMode = false;
                    break;
                default:
                    break;
            }
            FRAME_ID = frameId;
            PAGE_ID = pageId;
        }
    }

    @Override
    protected void requestWithFilters(String cancelWeituoStockCode, String cancelWeituoStockName) {
        // In buy mode an unfiltered and a filtered request both go to page 21790, the buy list.
        // Sell mode always uses 21801. Every request asks for start 0, count 20.
        if (useBuyMode) {
            // For code "600000" and an empty name, the filtered form is used: ctrlvalue_0=0 and
            // ctrlvalue_1=20, then ctrlid_2=36633 with 600000 and ctrlid_3=36634 with nothing
            // after it.
            if (isEmptyValue(cancelWeituoStockCode) && isEmptyValue(cancelWeituoStockName)) {
                StringBuilder query = new StringBuilder(String.format(emptyQueryTemplate, 0, 20));
                MiddlewareProxy.request(frameId, 21790, getInstanceId(), query.toString());
            } else {
                StringBuilder query = new StringBuilder(String.format(filteredQueryTemplate, 0, 20));
                query.append(BUTTON_REQUEST_1).append(cancelWeituoStockCode)
                        .append(BUTTON_REQUEST_2).append(cancelWeituoStockName);
                MiddlewareProxy.request(frameId, 21790, getInstanceId(), query.toString());
            }
        } else {
            if (isEmptyValue(cancelWeituoStockCode) && isEmptyValue(cancelWeituoStockName)) {
                StringBuilder query = new StringBuilder(String.format(emptyQueryTemplate, 0, 20));
                MiddlewareProxy.request(frameId, 21801, getInstanceId(), query.toString());
            } else {
                StringBuilder query = new StringBuilder(String.format(filteredQueryTemplate, 0, 20));
                query.append(BUTTON_REQUEST_1).append(cancelWeituoStockCode)
                        .append(BUTTON_REQUEST_2).append(cancelWeituoStockName);
                MiddlewareProxy.request(frameId, 21801, getInstanceId(), query.toString());
            }
        }
    }
}
