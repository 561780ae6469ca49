/*
 * Shows a form for changing the agreement status of signed products. A table query fills the
 * model, and the product codes from that result become the options of a product spinner. Choosing
 * a product, either from the popup or from a table row, copies that row's code, contract number
 * and current status into the form. The status spinner uses three fixed labels, or, when the
 * function value xjb_xywh_status_dynamic equals 10000, code and name pairs parsed from the row's
 * status field. Submitting re-reads the selected row and opens a confirmation dialog that carries
 * a ContractInfo. The qsid value "85" from the runtime config changes the query request id, the
 * columns read and which layouts are shown.
 */
package com.evtanix.android.weituo.jhlc;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.weituo.base.WeiTuoColumnDragableTable;
import com.evtanix.android.weituo.component.HexinSpinnerExpandView;
import com.evtanix.android.weituo.component.HexinSpinnerView;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.plat.android.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import unnamed.JhlcDateSetListener;
import unnamed.JhlcRetryListener;
import unnamed.JhlcCancelListener;
import unnamed.JhlcConfirmListener;
import unnamed.JhlcOkListener;
import unnamed.JhlcDismissListener;
import unnamed.HexinEnvironment;
import unnamed.StuffStruct;
import unnamed.StuffTableMessage;
import unnamed.ConfigReader;
import unnamed.StringUtils;

/**
 * Acts as its own listener for clicks, focus, touch, item selection and spinner popup item clicks.
 * Product spinner position 0 is a placeholder, so product position n maps to model row n - 1.
 */
public class JhlcCashContractMaintain extends WeiTuoColumnDragableTable implements View.OnClickListener, View.OnFocusChangeListener, View.OnTouchListener, AdapterView.OnItemSelectedListener, HexinSpinnerExpandView.OnSpinnerItemClickListener{
    /**
     * Passed as the 'where' argument so the shared five-argument onItemClick can tell a product
     * pick (0) from a status pick (1).
     */
    public static final int PRODUCT_CODE_TEXT = 0;//产品代码
    public static final int PRODUCT_STATUS_TEXT = 1;//协议状态

    /**
     * The query and the submit both use this function id. The query uses requestId, while
     * sendRequest uses a fixed 20275.
     */
    private int functionId = 3049;
    /**
     * Query request id. initViews replaces it with 20258 when qsid is "85", so the change only
     * affects requests issued after initViews has run.
     */
    private int requestId = 20260;
    private HexinSpinnerView productSpinner;//产品代码Spinner
    /**
     * Clone of the array last shown in the product spinner. onItemClick indexes it by popup
     * position, so it must have an entry for every position the popup offers.
     */
    private String[] productOptions;//产品代码
	/**
	 * showItemDetail fills this with column 2607, and confirmStatusChange reads its text back as
	 * the fund name sent in the request.
	 */
	private TextView fundCodeText;//产品名称
    /**
     * Column 2607 of the last table result, one entry per row. showItemDetail checks its length
     * before it maps a row to a spinner position.
     */
    private String[] productCodes;

    /**
     * Column 2606 of the last result, paired by index with productCodes when the spinner labels
     * are built.
     */
    private String[] contractCodes;

    /**
     * Product spinner labels: a placeholder at index 0, then one label per product, so label i + 1
     * belongs to row i.
     */
    private String[] productNames;

    /**
     * True only when xjb_xywh_status_dynamic equals 10000 at initViews. It enables status options
     * parsed from row data.
     */
    private boolean dynamicStatusEnabled;

    /**
     * Filled in parallel by setSpinner, so in dynamic mode the code at index k belongs to status
     * popup position k.
     */
    private String[] statusNames;
    private String[] statusCodes;
    
    /**
     * Shown as the only product option when the query returns no rows.
     */
    private String[] noContractOptions = new String[] { "没有签约的电子合同" };

    /**
     * Spinner position of the chosen product. 0 means the placeholder: submit is refused, and the
     * model row is this value minus one.
     */
    private int selectedProductIndex = 0;
    /**
     * Clone of the array shown in the status spinner, indexed by popup position.
     */
    private String[] statusOptions;//协议状态
    private HexinSpinnerView statusSpinner;
    /**
     * Last status popup position. In dynamic mode it is used as the index into statusCodes.
     */
    private int selectedStatusIndex = 0;

    private TextView contractNoText;//签约合同编号
    private Button submitButton;//提交
    private EditText dateEdit;//暂停结束时间
    private RelativeLayout dateLayout;
    private RelativeLayout otherLayout;

    private String qsId;
    /**
     * Default status options. showItemDetail matches the text between '|' marks against these to
     * pick a status position.
     */
    private String[] statusLabels = new String[] { "正常", "暂停", "解约" };
    /**
     * Copy of selectedProductIndex taken when submit is pressed.
     */
    private int pendingProductIndex = 0;
    /**
     * A single blank entry used to clear a spinner while keeping index 0 valid for
     * updateSpinnerOptions.
     */
    private String[] emptyOptions = new String[] { "" };
    /**
     * True when the product comes from the popup and false when it comes from a table-row click.
     * showItemDetail uses it to call back into onItemClick only once.
     */
    private boolean fromUserClick = false;//是否为手工选择产品代码

    private TextView tipView;
    private TextView fundNameView;

    /**
     * Passed to every DatePickerDialog that showDatePicker opens.
     */
    private DatePickerDialog.OnDateSetListener dateListener = new JhlcDateSetListener(this);

    // 供对话框监听器调用的访问方法
    public static String accessBuildRequestBody(JhlcCashContractMaintain maintain, ContractInfo contractInfo) {
        // Each access method only forwards to the private method of the same purpose on the given
        // instance, adding no checks.
        return maintain.buildRequestBody(contractInfo);
    }

    public static void accessResetForm(JhlcCashContractMaintain maintain) {
        maintain.resetForm();
    }

    public static void accessSetDate(JhlcCashContractMaintain maintain, String date) {
        maintain.setDate(date);
    }

    public static void accessRequestQuery(JhlcCashContractMaintain maintain) {
        maintain.requestQuery();
    }

    public static void accessSendRequest(JhlcCashContractMaintain maintain, String requestBody) {
        maintain.sendRequest(requestBody);
    }

    public JhlcCashContractMaintain(Context context) {
        super(context);
    }

    public JhlcCashContractMaintain(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Returning false leaves the touch unconsumed, so the product spinner still receives its click
     * and onClick runs.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

    @Override
    public void onClick(View v) {
        // Submit copies the current product position and refuses the placeholder. The date field
        // opens the picker. Each spinner opens its popup with its current options and its own
        // 'where' code.
        if (v.getId() == R.id.button_submit) {
            pendingProductIndex = selectedProductIndex;
            if (pendingProductIndex > 0) {
                confirmStatusChange(pendingProductIndex);
            } else {
                showAlert("请选择产品代码!");
            }
        } else if (v.getId() == R.id.date_text) {
           showDatePicker();
        } else if (v == productSpinner) {
            productSpinner.updateSpinner(productOptions, PRODUCT_CODE_TEXT, this);
        } else if (v == statusSpinner) {
            statusSpinner.updateSpinner(statusOptions, PRODUCT_STATUS_TEXT, this);
        }
    }

    /**
     * showDatePicker:(弹出日期选择器)
     */
    private  void showDatePicker() {
        int year = 0;
        int month = 0;
        int day = 0;
        boolean showDate = true;
        // The picker starts on the date in the field when that text parses as yyyy-MM-dd.
        // Calendar.MONTH is zero-based, which is what DatePickerDialog takes, so no adjustment is
        // made.
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
            Date date = simpleDateFormat.parse(dateEdit.getText().toString());
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            year = calendar.get(Calendar.YEAR);
            month = calendar.get(Calendar.MONTH);
            day = calendar.get(Calendar.DAY_OF_MONTH);
        } catch (IllegalArgumentException ex) {
            showDate = false;
        } catch (ParseException ex) {
            showDate = false;
        }

        // Empty or malformed text throws ParseException, so the picker starts on today's date
        // instead.
        if (!showDate) {
            Calendar calendar = Calendar.getInstance();
            year = calendar.get(Calendar.YEAR);
            month = calendar.get(Calendar.MONTH);
            day = calendar.get(Calendar.DAY_OF_MONTH);
        }

        DatePickerDialog datePickerDialog = new DatePickerDialog(getContext(), dateListener, year, month, day);
        if (datePickerDialog != null) {
            datePickerDialog.show();
        }
    }

    /**
     * setDate:(设置日期)
     * @param date
     */
    private  void  setDate(String date) {
        dateEdit.setText(date);
    }


    /**
     * confirmStatusChange:(确认协议状态切换)
     * @param productIndex
     */
    private  void confirmStatusChange(int productIndex) {
        // productIndex is a spinner position, so row productIndex - 1 is read. For example,
        // position 1 reads model row 0. The rowCount check keeps that row inside the model.
        if (model != null && model.rowCount > productIndex - 1 && productIndex >= -1) {
            // The text shown in fundCodeText, which showItemDetail filled from column 2607,
            // becomes the fund name field.
            String fundName = fundCodeText.getText().toString().trim();
            String fundCode = model.getValueById(productIndex - 1, 2607);
            String signNo = model.getValueById(productIndex - 1, 2109);
            String remark = model.getValueById(productIndex - 1, 2135);
            String status = statusSpinner.getSpinnerText();
            String contractNo = "";//合同编号
            // qsid "85" reads the contract number from column 2192 and every other qsid from 2686,
            // matching showItemDetail.
            if ("85".equals(qsId)) {
                contractNo = model.getValueById(productIndex - 1, 2192);
            } else {
                contractNo = model.getValueById(productIndex - 1, 2686);
            }
            String statusCode = "";
            // In dynamic mode the code paired with the chosen status position is sent. If
            // statusCodes is null or shorter than that position, the code stays empty.
            if(MiddlewareProxy.getFunctionManager().getFunctionValue("xjb_xywh_status_dynamic", 0) == 10000) {
                if (statusCodes != null && selectedStatusIndex < statusCodes.length) {
                    statusCode = statusCodes[selectedStatusIndex];
                }
            } else {
                // In fixed mode the spinner text is compared with three string resources and
                // mapped to "0", "1" or "2". Text matching none of them ends the method without a
                // dialog.
                if (status.equals(getResources().getString(R.string.xjb_xieyi_01))) {
                    statusCode = "0";
                } else if (status.equals(getResources().getString(R.string.xjb_xieyi_02))) {
                    statusCode = "1";
                } else if (status.equals(getResources().getString(R.string.xjb_xieyi_03))) {
                    statusCode = "2";
                }
                if ("".equals(statusCode)) {
                    return;
                }
            }

            ContractInfo contractInfo = new ContractInfo();
            contractInfo.setFundCode(fundCode);
            contractInfo.setFundName(fundName);
            contractInfo.setStatusCode(statusCode);
            contractInfo.setContractNo(contractNo);
            contractInfo.setSignNo(signNo);
            contractInfo.setRemark(remark);

            // The confirmation text lists the code, the name and the target status. The
            // ContractInfo is handed to the dialog's positive-button listener.
            if(model.rowCount > 0 ) {
                StringBuffer buffer = new StringBuffer();
                buffer.append("基金代码:").append(fundCode).append("\n")
                        .append("基金名称:").append(fundName).append("\n")
                        .append("\n是否确认将协议状态改为:").append(status);
                showConfirmDialog("提示信息", buffer.toString(), contractInfo);
            }
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // For a table-row click, position is already a model row index, so showItemDetail gets it
        // unchanged with the flag false, which makes it sync the product spinner.
        if (model != null && model.rowCount > position && position >= -1) {
            fromUserClick = false;
            showItemDetail(position, fromUserClick);
        }
    }

    /**
     * showItemDetail:(选中产品代码联动显示详细信息)
     * @param putPosition
     * @param inputState
     */
    private void showItemDetail(int putPosition, boolean inputState) {
        // Reads the row's code (2607) and name (2109). qsid is read again from the runtime config
        // here instead of from the field.
        String fundCode = model.getValueById(putPosition, 2607);
        String fundName = model.getValueById(putPosition, 2109);
        ConfigReader reader = new ConfigReader(HexinEnvironment.getInstance().getRuntimeConfig().getConfigSource());
        String qsId = reader.getValue("qsid");
        String status = "";
        String contract = "";
        // The status and contract columns depend on qsid: 2684 and 2192 for "85", 2116 and 2686
        // otherwise.
        if ("85".equals(qsId)) {
            contract = model.getValueById(putPosition,2192);
            status = model.getValueById(putPosition, 2684);
        } else {
            status = model.getValueById(putPosition, 2116);
            contract = model.getValueById(putPosition, 2686);
        }

        // Only for table-row clicks, this calls the popup handler with putPosition + 1, the
        // spinner position of this row. That sets the spinner text and selectedProductIndex, then
        // re-enters this method with the flag true, so the nesting stops after one level.
        if (productCodes.length > putPosition) {
            if (!inputState) {
                onItemClick(null, null, putPosition + 1, 0L, PRODUCT_CODE_TEXT);
            }
        }

        if (fundCode != null && !"".equals(fundCode)) {
            fundCodeText.setText(fundCode);
        }

        // For qsid "85" the contract number and the name from column 2109 are shown here as well.
        if (contract != null && !"".equals(contract) && "85".equals(qsId)) {
            contractNoText.setText(contract);
            fundNameView.setText(fundName);
        }

        // In dynamic mode, a status that parses into pairs replaces the status options and skips
        // the fixed-label matching. If parsing fails, the fixed-label path below runs.
        if (dynamicStatusEnabled && setSpinner(status)) {//动态key有数据 设置协议状态
        } else if (status != null && !"".equals(status)) {
            // The status field is read as text between the first and last '|'. For example "1|暂停|"
            // yields "暂停", which matches index 1 in statusLabels. Without a '|' or with an empty
            // label, or with a single '|', the method returns early, so contractNoText is not updated further down.
            if (status.indexOf("|") != -1 && status.lastIndexOf("|") > status.indexOf("|")) {
                String statusLabel = status.substring(status.indexOf("|") + 1, status.lastIndexOf("|"));
                if (statusLabel != null && !"".equals(statusLabel)) {
                    int index = -1;
                    // The loop keeps the last matching label. Its index becomes the status spinner
                    // position, and selecting it also toggles the date layout.
                    for (int i = 0; i < statusLabels.length; i++) {
                        if (statusLabels[i].equals(statusLabel)) {
                            index = i;
                        }
                    }

                    if (index != -1) {
                        onItemClick(null, null, index, 0L, PRODUCT_STATUS_TEXT);
                    } else {
                        return;
                    }
                } else {
                    return;
                }
            } else {
                return;
            }
        }

        // Reached only when the status was handled, or was null or empty. Sets the contract number
        // for every qsid.
        if (contract != null && !"".equals(contract)) {
            contractNoText.setText(contract);
        }
    }

    /**
     * setSpinner:(设置协议状态)
     * @param status
     * @return
     */
    public boolean setSpinner(String status) {
        boolean updated = false;
        if (TextUtils.isEmpty(status)) {
            updated = false;
        } else {
            String symbol = "|";
            String[] named = StringUtils.split(status, symbol);
            // Pieces are read as alternating code and name. For example, pieces 0, 正常, 1, 暂停 give
            // codes {0, 1} and names {正常, 暂停}. An odd count leaves both arrays unchanged and
            // returns false.
            if (named.length % 2 == 0) {
                statusCodes = new String[named.length / 2];
                statusNames = new String[named.length / 2];
                for (int i = 0; i < named.length; i++) {
                    if (i % 2 == 0) {
                        statusCodes[i / 2] = named[i];
                    } else {
                        statusNames[i / 2] = named[i];
                    }
                }
                // Shows the names with the first one as the spinner text, so statusOptions now
                // lines up with statusCodes index for index.
                updateSpinnerOptions(statusNames, statusSpinner.getId());
                updated = true;
            }
        }
        return updated;
    }

    @Override
    protected String getNoDataTipStr() {
        return getResources().getString(R.string.trade_cash_contract_maintain_info_tips);
    }

    @Override
    protected void onReceiveMessage(StuffTableMessage message) {
        // Every table message goes straight to the error dialog with its retry button.
        showErrorDialog(message);
    }

    @Override
    protected boolean handleTableData(StuffTableStruct listData) {
        // Keeps the product and contract columns for the spinner labels and returns false to the
        // base class.
        productCodes = listData.getData(2607);//产品代码
        contractCodes = listData.getData(2606);//合同编号
        buildProductNames(productCodes, contractCodes);//构造产品代码

        return false;
    }

    @Override
    protected void onDataLoaded() {
        // With rows, the product spinner shows the labels last built by handleTableData,
        // placeholder first. With no rows, it shows the single no-contract message.
        if(model.rowCount > 0){
            updateSpinnerOptions(productNames, productSpinner.getId());
        }else if(model.rowCount <= 0){
            updateSpinnerOptions(noContractOptions, productSpinner.getId());
        }
    }

    /**
     * buildProductNames:(构造产品代码)
     * @param fundCode 产品编号
     * @param contractNo 合同编号
     */
    private void buildProductNames(String[] fundCode, String[] contractNo) {
        // A null code column leaves productNames unchanged. A product with a contract at the same
        // index is labelled contract-code, otherwise code alone. For example, codes {A, B} with
        // contracts {C1} give {请选择产品, C1-A, B}.
        if (fundCode != null) {
            productNames = new String[fundCode.length + 1];
            productNames[0] = "请选择产品";
            for (int i = 0; i < fundCode.length; i++) {
                if( contractNo == null || contractNo.length <= i ) {
                    productNames[i + 1] = fundCode[i];
                }else {
                    productNames[i + 1] = contractNo[i] + "-" + fundCode[i];
                }
            }
        }
    }

    /**
     * showErrorDialog:(显示错误框)
     * @param data
     */
    private void showErrorDialog(StuffStruct data) {
        if (data != null) {
            // The cast requires callers to pass a StuffTableMessage. Without content no dialog
            // appears, and a missing caption becomes a default title. The only button is retry,
            // which is given the message id.
            StuffTableMessage message = (StuffTableMessage)data;
            String messageBoxTitle = message.getCaption();
            String messageBoxContent = message.getContent();
            int requestId = message.getId();
            if (messageBoxContent != null) {
                if (messageBoxTitle == null) {
                    messageBoxTitle = "提示:";
                }
                new AlertDialog.Builder(getContext()).
                        setTitle(messageBoxTitle).setMessage(messageBoxContent).
                        setNegativeButton(this.getResources().getString(
                                R.string.string_dialog_retry), new JhlcRetryListener(this, requestId)).
                        create().show();
            }
        }
    }

    /**
     * resetForm:(重置)
     */
    private void resetForm() {
        //1.重置产品代码
        updateSpinnerOptions(emptyOptions,productSpinner.getId());
        //2.重置协议状态
        if(dynamicStatusEnabled){
            // In fixed mode the status spinner keeps its three labels, so the next choice still
            // maps to a code.
            updateSpinnerOptions(emptyOptions, statusSpinner.getId());
        }
        //3.清空原基金代码、原基金名称
        fundCodeText.setText("");contractNoText.setText("");
    }

    /**
     * requestQuery:(请求查询)
     */
    private void requestQuery() {
        // Sends the query at once with an empty body, whereas request() queues it through
        // addRequestToBuffer.
        MiddlewareProxy.request(functionId,requestId,
                getInstanceId(), "");
    }

    /**
     * showConfirmDialog:(确认对话框(提交))
     * @param title
     * @param message
     * @param contractInfo
     */
    private  void showConfirmDialog(String title, String message, ContractInfo contractInfo) {
        // The OK listener receives the ContractInfo and the cancel listener only this view.
        new AlertDialog.Builder(getContext()).setTitle(title).setMessage(message).
                setPositiveButton(getResources().getString(R.string.notice_ok), new JhlcConfirmListener(this, contractInfo)).
                setNegativeButton(getResources().getString(R.string.string_cancel), new JhlcCancelListener(this)).create().show();
    }

    /**
     * buildRequestBody:(输入信息填写)
     * @param contractInfo
     * @return
     */
    private  String buildRequestBody(ContractInfo contractInfo) {
        StringBuffer buffer = new StringBuffer();
        // Builds CRLF-separated key=value lines that pair each control id with a ContractInfo
        // value, with no trailing separator. For example, a status code of 1 yields the line
        // ctrlvalue_3=1.
        buffer.append("ctrlcount=7\r\n").
                append("ctrlid_0=36801\r\n").
                append("ctrlvalue_0=").append(contractInfo.getFundCode()).append("\r\n").
                append("ctrlid_1=36817\r\n").
                append("ctrlvalue_1=").append(contractInfo.getFundName()).append("\r\n").
                append("ctrlid_2=36819\r\n").
                append("ctrlvalue_2=").append(contractInfo.getContractNo()).append("\r\n").
                append("ctrlid_3=36823\r\n").
                append("ctrlvalue_3=").append(contractInfo.getStatusCode()).append("\r\n").
                append("ctrlid_4=36809\r\n").
                append("ctrlvalue_4=").append(contractInfo.getRemark()).append("\r\n").
                append("ctrlid_6=36818\r\n").
                append("ctrlvalue_6=").append(contractInfo.getSignNo());
        // Control 5 is appended last, and only while the date row is visible. Dashes are removed,
        // so yyyy-MM-dd becomes yyyyMMdd.
        if (dateLayout.getVisibility() == View.VISIBLE) {
            buffer.append("\r\n").append("ctrlid_5=36820\r\n").
                    append("ctrlvalue_5=").append(dateEdit.getText().toString().replaceAll("-", ""));
        }

        return buffer.toString();
    }

    /**
     * sendRequest:(提交请求)
     * @param requestBody
     */
    private  void sendRequest(String requestBody) {
        // Submits with the fixed request id 20275 under the same function id as the query.
        MiddlewareProxy.request(functionId,20275,
                getInstanceId(), requestBody);
    }

    /**
     * showAlert:(提示)
     * @param message
     */
    private  void showAlert(String message) {
        // A null or empty message shows nothing. The dialog gets both an OK listener and a dismiss
        // listener.
        if (message != null && !"".equals(message)) {
            Dialog alertDialog = new AlertDialog.Builder(getContext()).
                    setTitle("提示！").setMessage(message).
                    setPositiveButton("确定",new JhlcOkListener(this)).create();
            alertDialog.setOnDismissListener(new JhlcDismissListener(this));
            alertDialog.show();
        }
    }

    @Override
    public void request() {
        // Queues the query with an empty body, using whatever requestId holds at that moment.
        MiddlewareProxy.addRequestToBuffer(functionId, requestId, getInstanceId(), "");
    }

    @Override
    public void onPageFinishInflate() {
        // initViews must run first, because it assigns the layouts that are hidden or shown below.
        initViews();
        ConfigReader reader = new ConfigReader(HexinEnvironment.getInstance().getRuntimeConfig().getConfigSource());
        String qsId = reader.getValue("qsid");
        // qsid "85" hides the other-info layout and shows the tip and fund-name views.
        if( "85".equals(qsId) ) {
            otherLayout.setVisibility(View.GONE);
            tipView.setVisibility(View.VISIBLE);
            fundNameView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * initViews:(初始化视图)
     */
    private void initViews(){
        // Stores qsid in the field that onItemClick and confirmStatusChange read later.
        ConfigReader reader = new ConfigReader(HexinEnvironment.getInstance().getRuntimeConfig().getConfigSource());
        qsId = reader.getValue("qsid");
        // 产品代码
        productSpinner = (HexinSpinnerView) findViewById(R.id.product_spinnerView);
        productSpinner.setOnClickListener(this);
        productSpinner.setOnTouchListener(this);
        // 协议状态
        statusSpinner = (HexinSpinnerView) findViewById(R.id.status_spinnerView);
        statusSpinner.setOnClickListener(this);
        //基金代码
        fundCodeText = (TextView)findViewById(R.id.fund_code_text);
        //签约合同编号
        contractNoText = (TextView)findViewById(R.id.contract_no_text);
        //协议状态
        updateSpinnerOptions(statusLabels, statusSpinner.getId());
        // qsid "85" starts with a blank status spinner until a row's status is applied, and
        // switches the query request id.
        if("85".equals(qsId)){
            updateSpinnerOptions(emptyOptions, statusSpinner.getId());
            requestId = 20258;
        }
        //提交按钮
        submitButton = (Button)findViewById(R.id.button_submit);
        submitButton.setOnClickListener(this);
        //暂停结束时间
        dateEdit = (EditText) findViewById(R.id.date_text);
        dateEdit.setOnClickListener(this);
        dateEdit.setOnFocusChangeListener(this);
        //暂停结束时间布局：用来隐藏相应控件
        dateLayout = (RelativeLayout) findViewById(R.id.date_layout);
        //其他信息布局：用来隐藏
        otherLayout = (RelativeLayout) findViewById(R.id.other_info_layout);
        //提交tip、基金名称
        tipView = (TextView) findViewById(R.id.commit_tip_text);
        fundNameView = (TextView) findViewById(R.id.fund_name_text);
        // 动态key.默认没查询到动态key
        dynamicStatusEnabled = false;
        // The function value is read once here. confirmStatusChange reads it again at submit time.
        if(MiddlewareProxy.getFunctionManager().getFunctionValue("xjb_xywh_status_dynamic", 0) == 10000) {
            dynamicStatusEnabled = true;
        }
    }

    @Override
    protected void initTheme() {
        // Dereferences submitButton and dateEdit, so initViews must have assigned them first.
        super.initTheme();
        int textColor = ThemeManager.getColor(getContext(), R.color.text_light_color);
        int hintColor = ThemeManager.getColor(getContext(), R.color.hui);
        int date_text_bgd = ThemeManager.getDrawableRes(getContext(), R.drawable.jhlc_cash_contract_date);
        int button_bgd = ThemeManager.getDrawableRes(getContext(), R.drawable.jhlc_cash_contract_button_bgd);
        setBackgroundColor(ThemeManager.getColor(getContext(),R.color.bg_color));
        submitButton.setBackgroundResource(button_bgd);
        dateEdit.setHintTextColor(hintColor);
        dateEdit.setTextColor(textColor);
        dateEdit.setBackgroundResource(date_text_bgd);

        ((TextView)this.findViewById(R.id.product_code_label)).setTextColor(textColor);
        ((TextView)this.findViewById(R.id.fund_code_label)).setTextColor(textColor);
        ((TextView)this.findViewById(R.id.fund_code_text)).setTextColor(textColor);
        ((TextView)this.findViewById(R.id.fund_name_label)).setTextColor(textColor);
        ((TextView)this.findViewById(R.id.fund_code_label)).setTextColor(textColor);
        ((TextView)this.findViewById(R.id.status_label)).setTextColor(textColor);
        ((TextView)this.findViewById(R.id.contract_no_text)).setTextColor(textColor);
        ((TextView)this.findViewById(R.id.contract_no_label)).setTextColor(textColor);
        ((TextView)this.findViewById(R.id.commit_tip_text)).setTextColor(textColor);
        ((TextView)this.findViewById(R.id.fund_name_text)).setTextColor(textColor);
    }

    private void updateSpinnerOptions(String[] productNames, int spinnerId) {
        //设置Spinner数据源
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(getContext(),
                R.layout.jhlc_single_line_spinner, productNames);
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Only entry 0 and a clone are kept: entry 0 becomes the spinner text, and the clone
        // becomes productOptions or statusOptions, chosen by spinner id. The array must hold at
        // least one entry.
        if( spinnerId == productSpinner.getId()) {
            productSpinner.updateSpinnerText(productNames[0]);
            productOptions = productNames.clone();
        } else if( spinnerId == statusSpinner.getId()) {
            statusSpinner.updateSpinnerText(productNames[0]);
            statusOptions = productNames.clone();
        }
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Opens the picker when the date field gains focus, in addition to the click path.
        if (hasFocus) {
            if (view.getId() == R.id.date_text) {
                showDatePicker();
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView,View view, int position, long id, int where) {
        if (model != null && model.rowCount >= position - 1 &&  position >= -1) {
            // When the placeholder is chosen, the selection resets to 0 and the code, contract and
            // name texts are cleared. In dynamic mode the status options are blanked too, because
            // they came from the previous row.
            if (position == 0 && where == PRODUCT_CODE_TEXT) {//产品代码
                if(dynamicStatusEnabled){//动态Key
                    updateSpinnerOptions(emptyOptions, statusSpinner.getId());
                }
                selectedProductIndex = position;
                productSpinner.dismissPop();
                productSpinner.updateSpinnerText(productOptions[position]);
                contractNoText.setText("");
                fundCodeText.setText("");
                fundNameView.setText("");
            } else if (where == PRODUCT_STATUS_TEXT) {//协议状态
                statusSpinner.dismissPop();
                statusSpinner.updateSpinnerText(statusOptions[position]);
                // 用户选择了不同的协议状态后，需要对相关控件的显示进行调整
                selectedStatusIndex = position;
                // The pause status shows the end-date row and hides other info. The date is
                // pre-filled from column 3619 of the selected row.
                if ("暂停".equals(statusSpinner.getSpinnerText())) {
                    dateLayout.setVisibility(View.VISIBLE);
                    otherLayout.setVisibility(View.GONE);
                    String time = model.getValueById(selectedProductIndex - 1, 3619);
                    // A null value or one shorter than eight characters falls back to today.
                    // Exactly eight characters are split 4-2-2 and joined with dashes. Longer
                    // values are used as they are.
                    if (time == null || time.length() < 8) {
                        time = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
                    } else {
                        if (time.length() == 8) {
                            time = time.substring(0, 4) + "-" + time.substring(4, 6) + "-" + time.substring(6, 8);
                        }
                    }
                    dateEdit.setText(time);
                } else {
                    // Any other status hides the date row, which leaves the date out of the
                    // request body. Other info is shown except for qsid "85".
                    dateLayout.setVisibility(View.GONE);
                    if ("85".equals(qsId)) {
                        otherLayout.setVisibility(View.GONE);
                    } else {
                        otherLayout.setVisibility(View.VISIBLE);
                    }
                }
            } else if ("85".equals(qsId)&&where == PRODUCT_CODE_TEXT) {
                dateEdit.setText("");
                fromUserClick = true;
                selectedProductIndex = position;
                productSpinner.dismissPop();
                productSpinner.updateSpinnerText(productOptions[position]);
                showItemDetail(position - 1, fromUserClick);
            } else {
                fromUserClick = true;
                selectedProductIndex = position;
                productSpinner.dismissPop();
                productSpinner.updateSpinnerText(productOptions[position]);
                showItemDetail(position - 1, fromUserClick);
            }
        }
    }

    /**
     * Carries the six values that confirmStatusChange gathers and that buildRequestBody writes as
     * controls 0 to 4 and 6. As an inner class, each instance holds a reference to its view.
     */
    public class ContractInfo{
        ContractInfo(){
        }

        private String fundName;//基金名称

        private String fundCode;//基金代码

        private String statusCode;//状态code

        private String contractNo;//合同编号

        /**
         * Read from column 2109 in confirmStatusChange and sent as control 6.
         */
        private String signNo;//电子签约编号

        public String getSignNo() {
            return signNo;
        }

        public void setSignNo(String signNo) {
            this.signNo = signNo;
        }

        public String getFundName() {
            return fundName;
        }

        public void setFundName(String fundName) {
            this.fundName = fundName;
        }

        /**
         * Read from column 2135 and sent as control 4.
         */
        private String remark;//备注

        public String getFundCode() {
            return fundCode;
        }

        public void setFundCode(String fundCode) {
            this.fundCode = fundCode;
        }

        public String getStatusCode() {
            return statusCode;
        }

        public void setStatusCode(String statusCode) {
            this.statusCode = statusCode;
        }

        public String getContractNo() {
            return contractNo;
        }

        public void setContractNo(String contractNo) {
            this.contractNo = contractNo;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }
    }
}
