/*
 * Shows a paged list of repurchase holdings and confirms an early repurchase of a tapped row. A
 * tap builds a detail text from the row's columns and opens a confirm dialog; confirming sends a
 * reqctrl=5113 request built from the same row. When the function value for this feature equals
 * 10000, a custom dialog is used instead: the amount is typed through a HexinKeyboard bound to
 * that dialog's edit box and is sent as a fifth control. Pages are fetched through
 * requestStrFormat with a start row and a size, and every server message triggers a reload of the
 * first page.
 */
package com.evtanix.android.weituo.bjhg;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.evtanix.android.weituo.base.WeiTuoQueryComponentBase;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.R;

import unnamed.StuffStruct;
import unnamed.HexinEnvironment;
import unnamed.HexinKeyboard;
import unnamed.ToastHelper;
import unnamed.InstanceIdAllocator;
import unnamed.AppConfig;
import unnamed.StuffTableMessage;

public class RePurChasePrePage extends WeiTuoQueryComponentBase implements View.OnKeyListener, RePurchaseList.Listener {

    /**
     * 是否提前赎回的提示语
     */
    private String dialogMessage;

    /**
     * Holds the detail text of the last tapped row; onResponse also overwrites it with the
     * server's message content.
     */
    private String mProductInfo;// 选择的某个产品 详细信息；

    /**
     * Reassigned each time the amount dialog opens; notifyDialogClickSZ reads the typed amount
     * from whichever box was assigned last.
     */
    private EditText editamount;

    /**
     * Chooses between the plain confirm dialog and the amount-input dialog in onItemClick.
     */
    private boolean isShenzhen;

    /**
     * Both %s slots take ints: a start row and a row count. For example, start 0 and size 8 give
     * ctrlvalue_0=0 and ctrlvalue_1=8.
     */
    private static String requestStrFormat = "ctrlcount=2\nctrlid_0=36694\nctrlvalue_0=%s\nctrlid_1=36695\nctrlvalue_1=%s";

    private HexinKeyboard mHexinSZkeyBoard;// 深圳地区 键盘

    public RePurChasePrePage(Context context) {
        super(context);
    }

    public RePurChasePrePage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        // frameId and pageId are assigned before super.onFinishInflate, so they are already set
        // while the base class's inflate step runs.
        initFunctionid();
        super.onFinishInflate();
    }

    /**
     * 功能号初始化
     */
    private void initFunctionid() {
        frameId = 2979;
        pageId = 2004;
        int flag = MiddlewareProxy.getFunctionManager().getFunctionValue("weituo_bjhg_tqhg_sz", 0);
        // Any value other than 10000, including the default 0 when nothing is configured, selects
        // the plain confirm dialog.
        isShenzhen = flag == 10000 ? true : false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The model holds only a window of rows starting at startRow, so the list position is
        // turned into a window-relative index. With startRow 20, a tap on position 25 gives row 5.
        // The detail is built before the range check and comes back null if reading the row
        // throws.
        int row = model == null ? -1 : position - model.startRow;
        mProductInfo = buildProductDetail(row);
        // Only rows inside the loaded window, from startRow up to but not including startRow +
        // rowCount, open a dialog.
        if (model != null && position >= model.startRow && position < model.startRow + model.rowCount) {
            dialogMessage = "\u60a8\u662f\u5426\u786e\u5b9a\u63d0\u524d\u8d2d\u56de\u8be5\u4ea7\u54c1?";
            if (!isShenzhen) {
                showDialog("\u63d0\u524d\u8d2d\u56de\u786e\u8ba4", mProductInfo, getContext(), dialogMessage, row);
            } else {
                showDialogInputMoney("\u8bf7\u8f93\u5165\u59d4\u6258\u91d1\u989d", mProductInfo, getContext(), dialogMessage, row);
            }
        }
    }

    private void initKeyBoardSZ() {
        // Creates a new keyboard on every call, bound to the edit box of the dialog being opened.
        // The field keeps only the latest keyboard, which onBackground hides and onRemove
        // releases.
        mHexinSZkeyBoard = new HexinKeyboard(getContext());
        HexinKeyboard.InputBinding keyboardCallBacks = new HexinKeyboard.InputBinding(editamount, 0);
        mHexinSZkeyBoard.addBinding(keyboardCallBacks);

    }

    /**
     * Builds six numbered lines, one per column value of the given window-relative row. Returns
     * null when there is no model or when reading any value throws.
     */
    private String buildProductDetail(int position) {
        try {
            if (model != null) {
                StringBuilder sb = new StringBuilder();
                sb.append("1.\u4ea7\u54c1\u4ee3\u7801:  ").append(model.getValueById(position, 2102))//
                        .append("\n2.\u4ea7\u54c1\u540d\u79f0:  ").append(model.getValueById(position, 2103))//
                        .append("\n3.\u9884\u7ea6\u65e5\u671f:  ").append(model.getValueById(position, 2141))//
                        .append("\n4.\u8d2d\u56de\u91d1\u989d:  ").append(model.getValueById(position, 2634))//
                        .append("\n5.\u5230\u671f\u5e74\u6536\u76ca:  ").append(model.getValueById(position, 2276))//
                        .append("\n6.\u63d0\u524d\u7ec8\u6b62\u5e74\u6536\u76ca\u7387:  ").append(model.getValueById(position, 2277));
                return sb.toString();
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * 构造 dialog 信息 sz，赎回金额取自输入框
     */
    private String buildProductDetail2(int position) {
        try {
            if (model != null) {
                StringBuilder sb = new StringBuilder();
                sb.append("1.\u4ea7\u54c1\u4ee3\u7801:  ").append(model.getValueById(position, 2102))//
                        .append("\n2.\u4ea7\u54c1\u540d\u79f0:  ").append(model.getValueById(position, 2103))//
                        .append("\n3.\u9884\u7ea6\u65e5\u671f:  ").append(model.getValueById(position, 2141))//
                        .append("\n4.\u8d2d\u56de\u91d1\u989d:  ").append(editamount.getText())//
                        .append("\n5.\u5230\u671f\u5e74\u6536\u76ca:  ").append(model.getValueById(position, 2276))//
                        .append("\n6.\u63d0\u524d\u7ec8\u6b62\u5e74\u6536\u76ca\u7387:  ").append(model.getValueById(position, 2277));
                return sb.toString();
            }
        } catch (Exception e) {
        }
        return null;

    }

    /**
     * sz 窗口的形式
     */
    public void showDialogInputMoney(String showmessage, String productInfo, Context context, String message, final int pos) {
        final Dialog mycodeDialog = new Dialog(getContext(), R.style.dialog_systemtip);
        mycodeDialog.setContentView(R.layout.hxbjhg_dialog_input_money);
        TextView dialogtitle = (TextView) mycodeDialog.findViewById(R.id.dialog_title);
        dialogtitle.setText(showmessage);
        // The edit box is looked up in each new dialog. Its hint appends the row's column 2634
        // value, so pos must be a valid window-relative row.
        editamount = (EditText) mycodeDialog.findViewById(R.id.productAmount);
        editamount.setHint("\u53ef\u8d4e\u56de\u91d1\u989d" + model.getValueById(pos, 2634));
        // Called after editamount is assigned because the keyboard binding takes that edit box.
        initKeyBoardSZ();
        Button mButtonCencle = (Button) mycodeDialog.findViewById(R.id.buttonCancle);
        mButtonCencle.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Cancel only closes the dialog; no request is sent.
                mycodeDialog.dismiss();
            }
        });
        Button mButtonOk = (Button) mycodeDialog.findViewById(R.id.buttonSure);
        mButtonOk.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mycodeDialog.dismiss();
                // The dialog is dismissed first, then the request reads the amount from
                // editamount.
                notifyDialogClickSZ(true, pos);
            }
        });
        mycodeDialog.show();

    }

    public void showDialog(final String title, final String productInfo, Context context, final String msg, final int position) {
        // Defers building the dialog to the view's message queue, so the dialog is created on the
        // UI thread.
        post(new Runnable() {
            @Override
            public void run() {
                // Title, detail and question are separated by blank lines. A null productInfo is
                // printed by string concatenation as "null".
                String message = title + "\n\n" + productInfo + "\n\n" + msg;
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setTitle("\u63d0\u793a\uff01");
                builder.setMessage(message);
                builder.setNegativeButton("\u53d6\u6d88", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // Declining reaches notifyDialogClick with false, which sends
                                // nothing.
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

    @Override
    public void onBackground() {
        // Only hides the keyboard; it stays allocated for when the page returns.
        if (mHexinSZkeyBoard != null)
            mHexinSZkeyBoard.hideKeyboard();
    }

    @Override
    public void onRemove() {
        InstanceIdAllocator.release(this);
        // 移除深圳键盘
        if (mHexinSZkeyBoard != null) {
            mHexinSZkeyBoard.release();
            // Nulled after release so a later onBackground skips it.
            mHexinSZkeyBoard = null;
        }
    }

    @Override
    public void notifySelectStock(int position) {
    }

    @Override
    public void notifyDialogClick(boolean ok, int position) {
        if (ok) {
            // position is the window-relative row from onItemClick. Four control pairs are read
            // from that row; the second and third are sent under control ids that differ from the
            // column ids they are read from.
            MiddlewareProxy.request(frameId, pageId, getInstanceId(),//
                    "\r\nreqctrl=5113" //
                            + "\r\nctrlcount=4" //
                            + "\r\nctrlid_0=2102\r\nctrlvalue_0=" + model.getValueById(position, 2102)//
                            + "\r\nctrlid_1=36672\r\nctrlvalue_1=" + model.getValueById(position, 2141)//
                            + "\r\nctrlid_2=36673\r\nctrlvalue_2=" + model.getValueById(position, 2130)//
                            + "\r\nctrlid_3=2139\r\nctrlvalue_3=" + model.getValueById(position, 2139));
        }
    }

    // sz发送 点击dialog确定键
    public void notifyDialogClickSZ(boolean ok, int position) {
        if (ok) {
            // Same four pairs as notifyDialogClick, plus a fifth carrying the edit box text as
            // typed, so ctrlcount is 5.
            MiddlewareProxy.request(frameId, pageId, getInstanceId(),//
                    "\r\nreqctrl=5113" //
                            + "\r\nctrlcount=5" //
                            + "\r\nctrlid_0=2102\r\nctrlvalue_0=" + model.getValueById(position, 2102)//
                            + "\r\nctrlid_1=36672\r\nctrlvalue_1=" + model.getValueById(position, 2141)//
                            + "\r\nctrlid_2=36673\r\nctrlvalue_2=" + model.getValueById(position, 2130)//
                            + "\r\nctrlid_3=2139\r\nctrlvalue_3=" + model.getValueById(position, 2139)//
                            + "\r\nctrlid_4=3015\r\nctrlvalue_4=" + editamount.getText());
        }
    }

    @Override
    public void requestHelp(StuffStruct data) {
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    protected void onResponse(StuffTableMessage stuff) {
        mProductInfo = stuff.getContent();
        // Shows the server message for 2000, then request() reloads the first page so the list
        // reflects the result.
        ToastHelper.makeText(getContext(), mProductInfo, 2000, 0).show();
        request();
    }

    @Override
    public void request() {
        // When the trading account is not logged in, handleNotLoggedIn runs and nothing is sent.
        if (!HexinEnvironment.getInstance().getAccountState().isWeituoLoggedIn()) {
            handleNotLoggedIn();
            return;
        }
        // The initial load always asks for 8 rows starting at row 0.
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
            // Requests a new window when the visible rows leave the loaded one. With startRow 20
            // and rowCount 20, visible rows 15 to 24 trigger a request because 15 < 20, and so do
            // rows 30 to 40 because 40 >= 40. An empty window only triggers on the first test.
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
            // Starts 8 rows above the first visible row, clamped at 0, and spans the visible count
            // plus 16, capped at 20 unless the last visible row needs more. Example: visible 30 to 39 gives start 22 and size min(25, 20)
            // = 20. Visible 0 to 3 gives start 0 and size 19.
            firstPosition = Math.max(firstVisible - 8, 0);
            size = Math.max(Math.min(lastPosition - firstVisible + 16, 20), lastPosition - firstPosition + 1);
        }
        HexinApplication app = (HexinApplication) getContext().getApplicationContext();
        AppConfig appConfig = app.getAppConfig();
        // A saved position other than -1 replaces the computed start row, while the computed size
        // is kept.
        if (appConfig != null && appConfig.savedPosition != -1) {
            firstPosition = appConfig.savedPosition;
        }
        return String.format(
                requestStrFormat,
                firstPosition, size);
    }
}
