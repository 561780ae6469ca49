/*
 * Lets the user pick a product from a drop-down and apply to open it after ticking the agreement
 * box. request() queues a list query; receive() takes the returned table's code, name and state
 * columns and builds the drop-down entries, with a prompt entry at index 0. It then resets the
 * selection to that prompt. Choosing an entry from the popup updates selectedPos and position and
 * redraws the opened or not-opened state, and submit sends the chosen product's code. A server
 * message is shown as a toast and triggers a fresh list query.
 */
package com.evtanix.android.weituo.bjhg;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.weituo.component.HexinSpinnerExpandViewWeiTuo;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.plat.android.R;

import unnamed.StuffStruct;
import unnamed.ComponentContainerCallback;
import unnamed.ComponentHost;
import unnamed.ComponentLifecycle;
import unnamed.HexinEnvironment;
import unnamed.ToastHelper;
import unnamed.InstanceIdAllocator;
import unnamed.RuntimeParam;
import unnamed.StuffTableMessage;
import unnamed.TitleStruct;
import unnamed.TitleViewFactory;

/**
 * Acts as its own click, focus, touch, popup-dismiss and drop-down item listener. The page host
 * drives it through the component callbacks, most of which do nothing here.
 */
public class RePurChaseRightOpen extends LinearLayout implements View.OnClickListener, View.OnFocusChangeListener,
        View.OnTouchListener, PopupWindow.OnDismissListener, ComponentContainerCallback, ComponentLifecycle, ComponentHost,
        HexinSpinnerExpandViewWeiTuo.SpinnerItemClickListener {

    private Button submitBtn;// 申请按钮

    private CheckBox protoCheckBox; // 风险揭示书复选框

    private TextView protoTextView; // 风险揭示书文本提示

    /**
     * Written on every getInstanceId call. The submit request reuses the value stored by the
     * latest call instead of allocating a new one.
     */
    private int instanceId;// 实例id

    private TextView openTextView; // 已开通 (已申请)

    private RelativeLayout openLayout; // 未开通时显示的布局

    /**
     * ctrlCount and ctrlId are the fixed pieces that buildProtoRequest joins around the count and
     * the product code.
     */
    private static String ctrlCount = "ctrlcount=";

    private static String ctrlId = "\r\nctrlid_0=2106\r\nctrlvalue_0=";

    /**
     * Used as the drop-down data when the returned table has no code column.
     */
    private String[] nomodifiable = new String[]{"\u6ca1\u6709\u53ef\u4fee\u6539\u7684\u5217\u8868"};

    /**
     * Single-entry list shown before any product data arrives.
     */
    private String[] selectstr = new String[]{"\u8bf7\u9009\u62e9\u80a1\u4e1c\u8d26\u53f7"};

    private int curstockid = -1;

    /**
     * Set when a table arrives and cleared when it has no rows or columns; submit refuses to send
     * while it is false.
     */
    private boolean isLoad = false;// 是否已经加载过产品数据

    /**
     * Index i of the three product arrays matches drop-down entry i + 1, because entry 0 is the
     * prompt.
     */
    private String[] mKuanHuaProductCode;

    private String[] mSpinneData = null;// 股东账号下拉列表数据 弹出的对话框显示的东西

    private String[] mKuanHuaProductName = {""};

    /**
     * Per-product state; setkaitongview treats "1" as opened and every other value as not opened.
     */
    private String[] mKuanHuaProductState = {""};

    private boolean isSelectProduct = false;

    /**
     * selectedPos and position always receive the same drop-down index from selectItem. Submit
     * reads selectedPos, and setkaitongview reads position.
     */
    private int selectedPos = -1;// 用户选择的产品位置

    private int position = -1;// 返回当前的下拉框当前所处的位置

    private RelativeLayout spinner_item_bg;

    private TextView spinner_content;

    private PopupWindow spinnerPopupWindow;

    private HexinSpinnerExpandViewWeiTuo spinnerExpandView;

    public RePurChaseRightOpen(Context context) {
        super(context);
    }

    public RePurChaseRightOpen(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 获得所有的控件
     */
    private void getAllView() {
        openTextView = (TextView) findViewById(R.id.product_state);
        protoCheckBox = (CheckBox) findViewById(R.id.ckbox_var); // 风险揭示书复选框
        protoCheckBox.setOnClickListener(this);
        protoTextView = (TextView) findViewById(R.id.gp_var); // 风险揭示书文本提示

        openLayout = (RelativeLayout) findViewById(R.id.sgsx);
        submitBtn = (Button) findViewById(R.id.submitBtn);
        submitBtn.setOnClickListener(this);

        String btn_before = getResources().getString(R.string.hxbjhg_xieyi_label_before);
        SpannableString before = new SpannableString(btn_before);
        int before_len = before.length();
        final String fengxianText = getResources().getString(R.string.hxbjhg_xieyi_label_fengxian);
        // The link offsets are fixed relative to the resource text. The first span runs from char
        // 7 to 12 chars before the end, and the second from 11 to 5 chars before the end. With a
        // 30-char text they are [7,18) and [19,25). The text must have at least 19 chars so that
        // no end falls before its start.
        before.setSpan(
                new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        showAlert(fengxianText);
                    }
                }
                , 7
                , before_len - 12
                , Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        final String xieyiText = getResources().getString(R.string.hxbjhg_xieyi_label_xieyi);
        before.setSpan(
                new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        showAlert(xieyiText);
                    }
                }
                , before_len - 11
                , before_len - 5
                , Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        protoTextView.setText(before);
        // Without a link movement method, the ClickableSpans would not react to taps.
        protoTextView.setMovementMethod(LinkMovementMethod.getInstance());

        // 股东账号下拉列表
        spinner_item_bg = (RelativeLayout) findViewById(R.id.spinner_view);
        spinner_item_bg.setOnClickListener(this);
        spinner_content = (TextView) findViewById(R.id.spinner_content);

        // 开始加载股东账户下拉
        setSpinnerData(selectstr);
        // 默认选择第一项
        selectItem(0);

    }

    @Override
    public void onPageFinishInflate() {
        // Views are looked up only here, so every view field is null until the host calls
        // onPageFinishInflate.
        getAllView();
    }

    @Override
    public void onForeground() {

    }

    @Override
    public void onBackground() {

    }

    @Override
    public void onRemove() {
        // Hides the soft keyboard of whichever view has focus in the activity, then frees the
        // instance id.
        View view = HexinEnvironment.getInstance().getUiManager().getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        InstanceIdAllocator.release(this);
    }

    @Override
    public void onActivity() {

    }

    @Override
    public void parseRuntimeParam(RuntimeParam data) {

    }

    @Override
    public void lock() {

    }

    @Override
    public void unlock() {

    }

    @Override
    public void onComponentContainerForeground() {

    }

    @Override
    public void onComponentContainerBackground() {

    }

    @Override
    public void onComponentContainerRemove() {

    }

    @Override
    public boolean onMenuItemSelected(MenuItem item) {
        return false;
    }

    @Override
    public TitleStruct getTitleStruct() {
        TitleStruct ts = null;
        String title = "\u6743\u9650\u5f00\u901a";// 默认名字
        // The title is a non-empty constant, so a TitleStruct is always returned.
        if (title != null && !"".equals(title)) {
            ts = new TitleStruct();
            ts.setMiddleView(TitleViewFactory.createTitleView(getContext(), title));
        }
        return ts;
    }

    @Override
    public boolean getBottomVisiable() {
        return false;
    }

    private boolean state;

    public int OnNotifyProcess(String result) {
        return 0;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.submitBtn) {// 提交
            // Submit checks in this order: data loaded, a real product chosen (index above 0), and
            // the agreement box ticked. The first check that fails shows its alert and stops.
            if (!isLoad) {
                showAlert("\u6ca1\u6709\u83b7\u53d6\u5230\u4ea7\u54c1\u5217\u8868!");
            } else {
                if (selectedPos > 0 && isSelectProduct) {
                    if (!protoCheckBox.isChecked()) {
                        showAlert("\u8bf7\u5148\u9605\u8bfb\u300a\u98ce\u9669\u63ed\u793a\u4e66\u300b\u548c\u300a\u4e1a\u52a1\u534f\u8bae\u300b");
                    } else {
                        // The code index is selectedPos - 1 because drop-down index 0 is the
                        // prompt; for example, selectedPos 2 sends mKuanHuaProductCode[1].
                        MiddlewareProxy.request(
                                3024,
                                2048, instanceId, buildProtoRequest(mKuanHuaProductCode[selectedPos - 1]));
                    }
                } else {
                    showAlert("\u8bf7\u9009\u62e9\u4ea7\u54c1!");
                }
            }
        } else if (v.getId() == R.id.spinner_view) {// 股东账号下拉
            showSearchMenu();
        } else if (v.getId() == R.id.ckbox_var) {
        }
    }

    public void setkaitongview() {
        // Reads the state of product position - 1 when that index is in range, otherwise "". For
        // example, position 0, the prompt, gives "".
        String confired = position >= 1 && mKuanHuaProductState != null && position - 1 < mKuanHuaProductState.length
                ? mKuanHuaProductState[position - 1] : "";
        if ("1".equals(confired)) {// 已开通
            openLayout.setVisibility(View.GONE);
            submitBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.hxbjhg_button_baoliu));
            submitBtn.setEnabled(false);// 已开通 需要把按钮设置不可用
            openTextView.setText("\u5df2\u5f00\u901a");

        } else if ("0".equals(confired) || !"1".equals(confired)) {// 未开通
            openLayout.setVisibility(View.VISIBLE);
            submitBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.hxbjhg_button_down));
            submitBtn.setEnabled(true);
            openTextView.setText("\u672a\u5f00\u901a");
        }
    }

    private void showSearchMenu() {
        if (mSpinneData != null && mSpinneData.length > 0) {
            // A new expand view and popup are built on every open. The popup is anchored under the
            // drop-down box with the box's width. Nothing opens while there is no drop-down data.
            spinnerExpandView =
                    (HexinSpinnerExpandViewWeiTuo) LayoutInflater.from(getContext()).inflate(R.layout.spinner_expand_view_weituo, null);
            spinnerExpandView.setAdapter(getContext(), mSpinneData, 1, this);
            spinnerPopupWindow = new PopupWindow(spinner_item_bg);
            spinnerPopupWindow.setWidth(spinner_item_bg.getWidth());
            spinnerPopupWindow.setHeight(LayoutParams.WRAP_CONTENT);
            // Gives the popup a background so that, together with setOutsideTouchable, a touch
            // outside it closes it.
            spinnerPopupWindow.setBackgroundDrawable(new BitmapDrawable());
            spinnerPopupWindow.setOutsideTouchable(true);
            spinnerPopupWindow.setFocusable(true);
            spinnerPopupWindow.setContentView(spinnerExpandView);
            spinnerPopupWindow.showAsDropDown(spinner_item_bg, 0, 0);
            spinnerPopupWindow.setOnDismissListener(this);
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

    @Override
    public void receive(StuffStruct data) {
        if (data instanceof StuffTableStruct) {// 列表结构 产品列表
            StuffTableStruct stuffTableStruct = (StuffTableStruct) data;
            int rowCount = stuffTableStruct.getRow();
            int colCount = stuffTableStruct.getCol();
            // Columns are read by id; any of them may come back null.
            mKuanHuaProductCode = stuffTableStruct.getData(2106);
            mKuanHuaProductName = stuffTableStruct.getData(2171);
            mKuanHuaProductState = stuffTableStruct.getData(2000); // 产品状态 （已开通？）
            isLoad = true;
            // The merged list is built first, but when the code column is missing the placeholder
            // list is shown instead.
            String[] productSpinnerData = mergeProductNameAndCode(mKuanHuaProductCode, mKuanHuaProductName);
            if (mKuanHuaProductCode == null) {// 没有请求回数据
                setSpinnerData(nomodifiable);
            } else {
                setSpinnerData(productSpinnerData);
            }
            if (rowCount != 0 && colCount != 0) {
                // Posted to the UI thread. Every reload resets the selection to the prompt, so
                // setkaitongview then shows the not-opened look.
                post(new Runnable() {
                    public void run() {
                        if (mSpinneData != null) {
                            selectItem(0);
                            setkaitongview();
                        }
                    }
                });
            } else {
                // An empty table clears isLoad, so a later submit shows the not-loaded alert.
                isLoad = false;
                post(new Runnable() {
                    public void run() {
                        showAlert("\u6ca1\u6709\u83b7\u53d6\u5230\u4ea7\u54c1\u6570\u636e\u8bf7\u9000\u51fa\u518d\u91cd\u8bd5.");
                    }
                });
            }
        } else if (data instanceof StuffTableMessage) {// 修改后的产品 成功
            StuffTableMessage stuffTableMessage = (StuffTableMessage) data;
            // Shows the server message for 2000, then re-queries the list so product states
            // refresh.
            ToastHelper.makeText(getContext(), stuffTableMessage.getContent(), 2000,
                    0).show();
            request();
        }
    }


    @Override
    public void request() {
        // Queued with an empty body. The instance id allocated here is the one that the submit
        // request later reuses.
        MiddlewareProxy.addRequestToBuffer(3024, 2043, getInstanceId(), "");
    }

    private String buildProtoRequest(String code) {
        StringBuffer sb = new StringBuffer();
        // For product code X the result is "ctrlcount=1\r\nctrlid_0=2106\r\nctrlvalue_0=X".
        sb.append(ctrlCount);
        sb.append(1);
        sb.append(ctrlId).append(code);
        return sb.toString();
    }

    /**
     * 获取实例Id
     *
     * @return 实例Id
     */
    private int getInstanceId() {
        // Reset to -1 first, so a QueueFullException leaves -1 both returned and stored.
        instanceId = -1;
        try {
            instanceId = InstanceIdAllocator.allocate(this);
        } catch (QueueFullException e) {
            e.printStackTrace();
        }
        return instanceId;
    }

    private void showAlert(String message) {
        // A null or empty message shows no dialog.
        if (message == null || "".equals(message)) {
            return;
        }
        // The button and dismiss handlers are empty, so the alert only informs and closes.
        Dialog aDialog = new AlertDialog.Builder(getContext())
                .setTitle("\u63d0\u793a\uff01")
                .setMessage(message)
                .setPositiveButton("\u786e\u5b9a",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        }).create();
        aDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
        aDialog.show();
    }

    private void setSpinnerData(String[] strdata) {
        mSpinneData = strdata;
    }

    /**
     * Index 0 is always the prompt; entries then pair names with codes by index. For example,
     * codes {A1, B2} and names {X} give {prompt, X-A1, B2}. Without codes the names are listed
     * alone, and when both are null the result is null.
     */
    public String[] mergeProductNameAndCode(String[] code, String[] name) {
        String[] res = null;
        if (code == null) {// 没有请求回数据
            if (name == null) {
                res = null;
            } else {
                res = new String[name.length + 1];
                res[0] = "\u8bf7\u9009\u62e9\u80a1\u4e1c\u8d26\u53f7";
                for (int i = 0; i < name.length; i++) {
                    res[i + 1] = name[i];
                }
            }
        } else {
            res = new String[code.length + 1];
            res[0] = "\u8bf7\u9009\u62e9\u80a1\u4e1c\u8d26\u53f7";
            for (int i = 0; i < code.length; i++) {
                if (name == null || name.length <= i) {
                    res[i + 1] = code[i];
                } else {
                    res[i + 1] = name[i] + "-" + code[i];
                }
            }
        }
        return res;
    }

    /**
     * 选中下拉列表中的某一项
     *
     * @param pos 下拉列表中的位置，0 为提示项
     */
    private void selectItem(int pos) {
        // There is no bounds check, so pos must be below the drop-down length. Both indexes are
        // set even when there is no data; the text and isSelectProduct change only when data
        // exists.
        selectedPos = pos;
        position = pos;
        if (mSpinneData != null && mSpinneData.length > 0) {
            spinner_content.setText(mSpinneData[pos]);
            // 说明选择了产品
            if (pos > 0) {
                isSelectProduct = true;
            } else { // 说明没有选择产品
                isSelectProduct = false;
            }
        }
    }

    private String getState() {
        if (!state) {
            return null;
        } else {
            if (protoCheckBox.isChecked()) {
                return "1";
            } else {
                return "0";
            }
        }
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (mSpinneData != null) {
            // Adds 1 to skip the prompt entry.
            setSelectedItem(position + 1);
            setkaitongview();
        }
    }

    @Override
    public void onHexinSpinnerItemClick(AdapterView<?> parent, LinearLayout view, int itemPosition, long id, int type) {
        // Subtracts 1 before onItemClick adds it back, so itemPosition 3 ends as selectedPos 3.
        // The popup is then closed.
        onItemClick(null, null, itemPosition - 1, -1);
        spinnerPopupWindow.dismiss();
    }

    @Override
    public void onDismiss() {
        // Drops the expand view so the next open inflates a fresh one.
        if (spinnerExpandView != null) {
            spinnerExpandView.clearData();
            spinnerExpandView = null;
        }
    }

    public void setSelectedItem(int pos) {
        selectItem(pos);
    }

}
