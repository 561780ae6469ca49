/*
 * Lets the user pick a fund order from a query table and confirm it in a dialog, then reports the
 * server's reply. A row click in onItemClick stores that row's fund code, contract number,
 * shareholder code and apply number in fields. It then builds a confirmation text from the same
 * row and posts it as a dialog. Replies arrive in onResponse, which picks a return-message dialog
 * or a plain dialog by caption.
 */
package com.evtanix.android.weituo.kfsjj;

import android.app.AlertDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;

import com.evtanix.android.weituo.base.WeiTuoQueryComponentBase;
import com.evtanix.middleware.MiddlewareProxy;

import unnamed.ComponentContainerCallback;
import unnamed.ComponentHost;
import unnamed.ShowDialogTask;
import unnamed.RetMsgClickListener;
import unnamed.StuffTableMessage;
import com.evtanix.plat.android.R;

public class KFSJJjjcd extends WeiTuoQueryComponentBase implements AdapterView.OnItemClickListener, ComponentContainerCallback, ComponentHost {

    public static final int CEDAN_FRAME_ID = 2604;
    public static final int CEDAN_PAGE_ID = 2031;

    /**
     * Each fragment ends in ctrlvalue_N= so a value can be appended to it; joined in order 1 to 4
     * with values between them, they form one request declaring ctrlcount=4.
     */
    public static final String CEDAN_REQUEST_1 = "reqctrl=2026\nctrlcount=4\nctrlid_0=36676\nctrlvalue_0=";
    public static final String CEDAN_REQUEST_2 = "\nctrlid_1=2942\nctrlvalue_1=";
    public static final String CEDAN_REQUEST_3 = "\nctrlid_2=2141\nctrlvalue_2=";
    public static final String CEDAN_REQUEST_4 = "\nctrlid_3=3880\nctrlvalue_3=";
    private String fundCode;
    private String contractNo;
    private String shareholderCode;
    private String applyNo;

    /**
     * These static getters return whatever onItemClick last stored for the given view, and null
     * before any valid row has been clicked.
     */
    public static String getApplyNo(KFSJJjjcd view) {
        return view.applyNo;
    }

    public static String getShareholderCode(KFSJJjjcd view) {
        return view.shareholderCode;
    }

    public static String getContractNo(KFSJJjjcd view) {
        return view.contractNo;
    }

    public static String getFundCode(KFSJJjjcd view) {
        return view.fundCode;
    }

    public KFSJJjjcd(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KFSJJjjcd(Context context) {
        this(context, null);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The ids are assigned only after the base class has finished its own inflation.
        this.frameId = CEDAN_FRAME_ID;
        this.pageId = CEDAN_PAGE_ID;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int row = position;
        // Only positions in the range from startRow up to startRow plus rowCount are handled; with
        // startRow 20 and rowCount 10, positions 20 to 29 open a dialog and other clicks do
        // nothing.
        if ((this.model != null) && (position >= this.model.startRow) && (position < this.model.startRow + this.model.rowCount)) {
            // A positive offset turns the list position into a model row: position 25 with offset
            // 20 reads row 5, while an offset of zero or less leaves the position unchanged.
            int offset = this.model.getRowOffset();
            if (offset > 0) {
                row -= offset;
            }
            this.fundCode = this.model.getValueById(row, 2606);
            this.contractNo = this.model.getValueById(row, 2135);
            this.shareholderCode = this.model.getValueById(row, 2139);



            this.applyNo = this.model.getValueById(row, 2623);


            String title = getResources().getString(R.string.kfsjj_cedan_title);
            StringBuffer sb = new StringBuffer();
            // The function config decides which column holds the operation text
            if (MiddlewareProxy.getFunctionManager().getFunctionValue("jjcd_is_mzzq", 0) == 0) {
                // A config value of 0 takes the operation text from column 2201, and any other
                // value takes it from column 2619.
                sb.append("基金代码：").append(this.model.getValueById(row, 2606)).append("\n基金名称：").append(this.model.getValueById(row, 2607))
                        .append("\n操作：").append(this.model.getValueById(row, 2201)).append("\n委托份额：").append(this.model.getValueById(row, 2625)).append("\r\n你是否确认以上委托？");
            } else {
                sb.append("基金代码：").append(this.model.getValueById(row, 2606)).append("\n基金名称：").append(this.model.getValueById(row, 2607))
                        .append("\n操作：").append(this.model.getValueById(row, 2619)).append("\n委托份额：").append(this.model.getValueById(row, 2625)).append("\r\n你是否确认以上委托？");
            }
            showDialog(title, sb.toString(), getContext());
        }
    }

    @Override
    protected void onResponse(StuffTableMessage message) {
        String content = message.getContent();
        String caption = message.getCaption();
        int result = message.getId();
        // A system-info caption shows the result dialog keyed by the message id, any other
        // non-empty caption shows a plain dialog, and a null or empty caption shows nothing.
        if (getResources().getString(R.string.system_info).equals(caption)) {
            showRetMsgDialog(result, content);
        } else if (caption != null && !"".equals(caption)) {
            showDialog(caption, content, getContext());
        }
    }

    public void showDialog(String title, String message, Context context) {
        // The context argument is unused; the dialog task is posted to this view's queue, so it
        // runs on the UI thread.
        post(new ShowDialogTask(this, title, message));
    }

    public void showRetMsgDialog(int result, String message) {
        // The OK button's listener is given the result id from the response.
        new AlertDialog.Builder(getContext()).setTitle(getResources().getString(R.string.dialog_common_title)).setMessage(message).setPositiveButton("确定", new RetMsgClickListener(this, result)).create().show();
    }
}
