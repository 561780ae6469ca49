/*
 * Lists products and lets the user stop a product's automatic renewal. Tapping a row inside the
 * loaded window builds a five-line detail from that row and opens a confirm dialog; confirming
 * sends a reqctrl=5113 request with five controls read from the same row. The first load and every
 * reload after a server message ask for 8 rows from row 0. Scrolling past the loaded window asks
 * for the range computed by getRequestText.
 */
package com.evtanix.android.weituo.bjhg;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;

import com.evtanix.android.weituo.base.WeiTuoQueryComponentBase;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.HexinApplication;

import unnamed.StuffStruct;
import unnamed.ToastHelper;
import unnamed.InstanceIdAllocator;
import unnamed.AppConfig;
import unnamed.StuffTableMessage;

public class RePurChaseStopPage extends WeiTuoQueryComponentBase implements RePurchaseList.Listener {

    /**
     * 是否终止续约的提示语
     */
    private String dialogMessage;

    private String mProductInfo;// 选择的某个产品 详细信息；

    /**
     * Both %s slots take ints: a start row and a row count.
     */
    private static String requestStrFormat = "ctrlcount=2\nctrlid_0=36694\nctrlvalue_0=%s\nctrlid_1=36695\nctrlvalue_1=%s";

    public RePurChaseStopPage(Context context) {
        super(context);
    }

    public RePurChaseStopPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // frameId and pageId are assigned after super.onFinishInflate, so they are not yet set
        // while the base class's inflate step runs.
        initFunctionid();
    }

    private void initFunctionid() {
        frameId = 2983;
        pageId = 2007;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Turns the list position into a window-relative row. With startRow 10, a tap on position
        // 13 gives row 3. The detail is built before the range check.
        int row = model == null ? -1 : position - model.startRow;
        mProductInfo = buildProductDetail(row);
        // Only rows from startRow up to but not including startRow + rowCount open the dialog.
        if (model != null && position >= model.startRow && position < model.startRow + model.rowCount) {
            dialogMessage = "\u60a8\u662f\u5426\u786e\u8ba4\u7ec8\u6b62\u8be5\u81ea\u52a8\u7eed\u7ea6?";
            showDialog("\u505c\u6b62\u7eed\u505a\u786e\u8ba4", mProductInfo, getContext(), dialogMessage, row);
        }
    }

    public void showDialog(final String title, final String productInfo, Context context, final String msg, final int position) {
        // Builds the dialog on the UI thread via the view's queue. Cancel reaches
        // notifyDialogClick with false, which sends nothing.
        post(new Runnable() {
            @Override
            public void run() {
                // A null productInfo is printed by string concatenation as "null".
                String message = title + "\n\n" + productInfo + "\n\n" + msg;
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setTitle("\u63d0\u793a\uff01");
                builder.setMessage(message);
                builder.setNegativeButton("\u53d6\u6d88", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                notifyDialogClick(false, position);
                            }
                        }
                );
                builder.setPositiveButton("\u786e\u5b9a", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                notifyDialogClick(true, position);
                            }
                        }
                );
                builder.create().show();
            }
        });
    }

    /**
     * Five numbered lines read from the given window-relative row. Returns null when there is no
     * model or any read throws.
     */
    private String buildProductDetail(int position) {
        try {
            if (model != null) {
                StringBuilder sb = new StringBuilder();
                sb.append("1.\u4ea7\u54c1\u4ee3\u7801:  ").append(model.getValueById(position, 2102))//
                        .append("\n2.\u4ea7\u54c1\u540d\u79f0:  ").append(model.getValueById(position, 2103))//
                        .append("\n3.\u5230\u671f\u65e5\u671f:  ").append(model.getValueById(position, 2278))//
                        .append("\n4.\u6210\u4ea4\u65e5\u671f:  ").append(model.getValueById(position, 2139))//
                        .append("\n5.\u6210\u4ea4\u7f16\u53f7:  ").append(model.getValueById(position, 2130));
                return sb.toString();
            }
        } catch (Exception e) {
        }
        return null;
    }

    @Override
    public void onRemove() {
        // Only frees the instance id.
        InstanceIdAllocator.release(this);
    }

    @Override
    public void notifySelectStock(int position) {
    }

    @Override
    public void notifyDialogClick(boolean ok, int position) {
        if (ok) {
            // Five pairs read from the confirmed row; here each control id equals the column id it
            // is read from.
            MiddlewareProxy.request(frameId, pageId, getInstanceId(),//
                    "\r\nreqctrl=5113" //
                            + "\r\nctrlcount=5" //
                            + "\r\nctrlid_0=2102\r\nctrlvalue_0=" + model.getValueById(position, 2102)//
                            + "\r\nctrlid_1=2141\r\nctrlvalue_1=" + model.getValueById(position, 2141)//
                            + "\r\nctrlid_2=2139\r\nctrlvalue_2=" + model.getValueById(position, 2139)//
                            + "\r\nctrlid_3=2130\r\nctrlvalue_3=" + model.getValueById(position, 2130)//
                            + "\r\nctrlid_4=2135\r\nctrlvalue_4=" + model.getValueById(position, 2135));
        }
    }

    @Override
    public void requestHelp(StuffStruct data) {
    }

    @Override
    protected void onResponse(StuffTableMessage stuff) {
        mProductInfo = stuff.getContent();
        // Shows the server message for 2000, then reloads the first page.
        ToastHelper.makeText(getContext(), mProductInfo, 2000, 0).show();
        sendRequest();
    }

    @Override
    public void request() {
        // Sends without checking the login state.
        sendRequest();
    }

    /**
     * 请求列表数据
     */
    private void sendRequest() {
        int firstPosition = 0, size = 8;
        MiddlewareProxy.request(frameId, pageId
                , getInstanceId(), //
                String.format(requestStrFormat, firstPosition, size));
    }

    @Override
    protected void judgeNeedRequest() {
        if (model != null) {
            super.judgeNeedRequest();
            int firstPosition = listView.getFirstVisiblePosition();
            int lastPosition = listView.getLastVisiblePosition();
            int baseline = model.startRow;
            // With startRow 20 and rowCount 20, visible rows 15 to 24 or 30 to 40 trigger a new
            // request. An empty window only triggers when rows above startRow are visible.
            if (firstPosition < baseline || (lastPosition >= baseline + model.rowCount && model.rowCount > 0)) {
                MiddlewareProxy.request(frameId, pageId
                        , getInstanceId(), //
                        getRequestText());
            }
        }
    }

    @Override
    protected String getRequestText() {
        int firstPosition = 0, size = 20;
        if (model != null && model.rowCount > 0) {
            int firstVisible = listView.getFirstVisiblePosition();
            int lastPosition = listView.getLastVisiblePosition();
            // Starts 8 rows above the first visible row, clamped at 0, with size equal to the
            // visible span plus 16, capped at 20 unless the last visible row needs more. Example: visible 10 to 14 gives start 2 and size
            // 20.
            firstPosition = Math.max(firstVisible - 8, 0);
            size = Math.max(Math.min(lastPosition - firstVisible + 16, 20), lastPosition - firstPosition + 1);
        }
        HexinApplication app = (HexinApplication) getContext().getApplicationContext();
        AppConfig appConfig = app.getAppConfig();
        // A saved position other than -1 replaces the computed start row, while the size is kept.
        if (appConfig != null && appConfig.savedPosition != -1) {
            firstPosition = appConfig.savedPosition;
        }
        return String.format(
                requestStrFormat,
                firstPosition, size);
    }

}
