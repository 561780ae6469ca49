/*
 * Builds a loan-contract form whose fields are filled by a TyzqPresenter and read back through its
 * getters. A stock is chosen either from the stock search overlay or by tapping a row in the
 * holding table, and the presenter then pushes contract details in through the setters. Each input
 * change re-runs checkBtnEnable, which gates the confirm button. Pressing confirm runs
 * validateAndSubmit, which either shows the first missing field's hint or calls submit(false). The
 * presenter may then call showConfirmDialog, whose OK button calls submit(true). Middleware data
 * arrives in notifyStructData, and page foreground and background calls add or remove the back-key
 * listener that closes the search overlay.
 */
package com.evtanix.android.weituo.zrt.loan.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.evtanix.android.component.listview.ListNestedScrollView;
import com.evtanix.android.component.slidetable.impl.NormalTableComponent;
import com.evtanix.android.view.TitleBar;
import com.evtanix.android.view.base.mvp.impl.MBaseMVPViewConstraintLayout;
import com.evtanix.android.weituo.component.HexinSpinnerExpandView;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinUtils;

import unnamed.BackAction;
import unnamed.DialogFactory;
import unnamed.HexinKeyboard;
import unnamed.NormalTableDataDelegate;
import unnamed.OnItemClickListener;
import unnamed.StockRowData;
import unnamed.StockSearchComponent;
import unnamed.StuffStruct;
import unnamed.StuffTableMessage;
import unnamed.TableModel;
import unnamed.TyzqContract;
import unnamed.HandlerUtils;

/**
 * Serves as the presenter's TyzqView and also as the click, row-click and table-data listener for
 * its own children. Every child view is looked up in onFinishInflate, so no other method may run
 * before inflation has finished.
 */
public class ZrtLoanTyzqView extends MBaseMVPViewConstraintLayout<TyzqContract.TyzqPresenter> implements
        TyzqContract.TyzqView, View.OnClickListener, OnItemClickListener, NormalTableDataDelegate {
    /**
     * 证券代码显示view
     */
    public TextView stockCodeView;
    /**
     * 证券名称显示view
     */
    public TextView stockNameView;
    /**
     * 待延约定号显示view
     */
    public TextView deferTreatyView;
    /**
     * 合约期限显示view
     */
    public TextView contractPeriodView;
    /**
     * 合约到期日显示view
     */
    public TextView contractExpirationView;
    /**
     * 合约股数显示view
     */
    public TextView contractNumView;
    /**
     * 合约货币金额显示view
     */
    public TextView contractValueView;
    /**
     * Editable inputs; each one gets its own InputTextWatcher and a HexinKeyboard binding, and the
     * presenter reads their text back through the getters.
     */
    public EditText dfzjbhInput;
    public EditText tyzqNumInput;
    public EditText zqydqxInput;
    public EditText zqydlvInput;
    /**
     * 确认按钮
     */
    public Button confirmButton;
    /**
     * 持仓列表
     */
    public NormalTableComponent holdingTable;
    public ListNestedScrollView scrollContainer;
    /**
     * Both are rebuilt on each tap of deferTreatyView, and spinnerView is set back to null when
     * the popup is dismissed.
     */
    public PopupWindow popupWindow;
    public HexinSpinnerExpandView spinnerView;
    public StockSearchComponent searchHelper;
    /**
     * Created in initSearchHelper, but only registered on the title bar while the page is in the
     * foreground.
     */
    public TitleBar.OnBackActionOnTopListener mOnBackActionOnTopListener;
    public HexinKeyboard keyboardHelper;

    public ZrtLoanTyzqView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        stockCodeView = (TextView) findViewById(R.id.tv_stock_code);
        stockNameView = (TextView) findViewById(R.id.tv_stockcode_name);
        // Tapping either the code or the name opens the stock search.
        stockCodeView.setOnClickListener(this);
        stockNameView.setOnClickListener(this);
        deferTreatyView = (TextView) findViewById(R.id.tv_defer_treaty);
        deferTreatyView.setOnClickListener(this);
        contractPeriodView = (TextView) findViewById(R.id.tv_contract_period);
        contractExpirationView = (TextView) findViewById(R.id.tv_contract_expiration_date);
        contractNumView = (TextView) findViewById(R.id.tv_contract_num);
        contractValueView = (TextView) findViewById(R.id.tv_contract_value);
        dfzjbhInput = (EditText) findViewById(R.id.tv_dfzjbh);
        dfzjbhInput.addTextChangedListener(new InputTextWatcher());
        tyzqNumInput = (EditText) findViewById(R.id.tv_tyzq_num);
        tyzqNumInput.addTextChangedListener(new InputTextWatcher());
        zqydqxInput = (EditText) findViewById(R.id.tv_zq_ydqx);
        zqydqxInput.addTextChangedListener(new InputTextWatcher());
        zqydlvInput = (EditText) findViewById(R.id.tv_zq_ydlv);
        zqydlvInput.addTextChangedListener(new InputTextWatcher());
        confirmButton = (Button) findViewById(R.id.btn_sqzq);
        confirmButton.setOnClickListener(this);
        // Starts disabled; only checkBtnEnable turns it on, and only once every required field has
        // text.
        confirmButton.setEnabled(false);
        holdingTable = (NormalTableComponent) findViewById(R.id.ntc_holding);
        holdingTable.setOnItemClickListener(this);
        holdingTable.setNormalTableDataDelegatListener(this);
        scrollContainer = findViewById(R.id.lnsv);
        // The container is given the table's recycler so it can coordinate scrolling between the
        // header and the list.
        scrollContainer.setSlidingRecyclerView(holdingTable.getRecycleView());
        // View heights are only known after the first layout pass, so this listener waits for that
        // pass and unregisters itself so it runs only once.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // The header height becomes the container's top section, and the table's expected
                // height is the container's full height.
                int scrollViewHeight = findViewById(R.id.ll_head_view).getHeight();
                scrollContainer.setTopViewHeight(scrollViewHeight);
                holdingTable.setExpectedHeight(scrollContainer.getHeight());
            }
        });
        // The keyboard bindings refer to the input fields found above, so both helpers are set up
        // last.
        initSearchHelper();
        initKeyboardHelper(getContext());

    }

    @Override
    public void setBuilder(@NonNull Builder builder) {
        // Labels are optional, and when they are null the layout's own texts stay. The visibility
        // fields are always applied; a Builder field left unset is 0, which equals View.VISIBLE.
        Builder.LabelTexts labels = builder.labels;
        if (labels != null) {
            setTextShow(labels);
        }
        TextView contractValueLabelView = findViewById(R.id.tv_contract_value_label);
        contractValueLabelView.setVisibility(builder.contractValueLabelVisibility);
        contractValueView.setVisibility(builder.contractValueVisibility);

        TextView zqydqxLabelView = findViewById(R.id.tv_zq_ydqx_label);
        zqydqxLabelView.setVisibility(builder.zqydqxLabelVisibility);
        zqydqxInput.setVisibility(builder.zqydqxVisibility);

        TextView zqydlvLabelView = findViewById(R.id.tv_zq_ydlv_label);
        zqydlvLabelView.setVisibility(builder.zqydlvLabelVisibility);
        zqydlvInput.setVisibility(builder.zqydlvVisibility);
    }

    /**
     * All four fields are used as string resource ids, so any LabelTexts passed here needs each of
     * them set.
     */
    private void setTextShow(Builder.LabelTexts labelTexts) {
        TextView deferTreatyLabelTextView = (TextView) findViewById(R.id.tv_defer_treaty_label);
        deferTreatyLabelTextView.setText(labelTexts.deferTreatyLabel);
        TextView dfzjbhLabelTextView = (TextView) findViewById(R.id.tv_dfzjbh_label);
        dfzjbhLabelTextView.setText(labelTexts.dfzjbhLabel);
        dfzjbhInput.setHint(labelTexts.hint);
        confirmButton.setText(labelTexts.buttonText);
    }

    @Override
    public void checkBtnEnable() {
        // Code, contract number, dfzjbh and tyzq quantity are always required; zqydlv and zqydqx
        // are required only when the presenter's business type is 2. Example: with type 1, the
        // first four filled and both zq fields empty, the button is enabled; with type 2 the same
        // input keeps it disabled.
        if (TextUtils.isEmpty(stockCodeView.getText())
                || TextUtils.isEmpty(deferTreatyView.getText().toString())
                || TextUtils.isEmpty(dfzjbhInput.getText().toString())
                || TextUtils.isEmpty(tyzqNumInput.getText().toString())
                || (getPresenter().getBusinessType() == 2 && TextUtils.isEmpty(zqydlvInput.getText().toString()))
                || (getPresenter().getBusinessType() == 2 && TextUtils.isEmpty(zqydqxInput.getText().toString()))
        ) {
            confirmButton.setEnabled(false);
        } else {
            confirmButton.setEnabled(true);
        }
    }

    @Override
    public void clearData() {
        // Goes through setStockCode so the code view is also hidden. Clearing each input fires its
        // watcher, and the final call leaves the button disabled.
        setStockCode("");
        stockNameView.setText("");
        deferTreatyView.setText("");
        contractPeriodView.setText("");
        contractExpirationView.setText("");
        contractNumView.setText("");
        contractValueView.setText("");
        dfzjbhInput.setText("");
        tyzqNumInput.setText("");
        zqydqxInput.setText("");
        zqydlvInput.setText("");
        checkBtnEnable();
    }

    @Override
    public String getContractPeriod() {
        // Returns the text as displayed, including the 天 suffix added by setContractPeriod.
        return contractPeriodView.getText().toString();
    }

    @Override
    public String getContractValue() {
        return contractValueView.getText().toString();
    }

    @Override
    public String getDfzjbh() {
        return dfzjbhInput.getText().toString();
    }

    @Override
    public String getHybh() {
        // The contract number is whatever deferTreatyView currently shows, whether the presenter
        // set it or the user picked it from the spinner.
        return deferTreatyView.getText().toString();
    }

    @Override
    public String getStockCode() {
        return stockCodeView.getText().toString();
    }

    @Override
    public String getStockName() {
        return stockNameView.getText().toString();
    }

    @Override
    public String getTyzqsl() {
        return tyzqNumInput.getText().toString();
    }

    @Override
    public String getZqydlv() {
        return zqydlvInput.getText().toString();
    }

    @Override
    public String getZqydqx() {
        return zqydqxInput.getText().toString();
    }

    public void hideSoftKeyboard() {
        if (keyboardHelper != null) {
            keyboardHelper.hideKeyboard();
        }
    }

    /**
     * Left empty: slide-table model updates cause no action in this view.
     */
    @Override
    public void notifySlideTableModel(TableModel model) {
    }

    @Override
    public void notifyStructData(StuffStruct struct) {

        // Null data is dropped. A StuffTableStruct goes to the presenter to parse, a
        // StuffTableMessage becomes a tip dialog, and any other struct type is ignored.
        if (struct == null) {
            return;
        }

        if (struct instanceof StuffTableStruct) {
            getPresenter().handleTableData((StuffTableStruct) struct);
        } else if (struct instanceof StuffTableMessage) {
            final StuffTableMessage tip = (StuffTableMessage) struct;
            showTipDialog(tip.getCaption(), tip.getContent());
        }
    }

    @Override
    public void onClick(View v) {
        // Runs before every click branch so the custom keyboard is closed before a search, popup
        // or dialog opens.
        hideSoftKeyboard();
        if (v == stockCodeView || v == stockNameView) {
            // The search starts from the code currently shown, which is empty before any stock has
            // been selected.
            searchHelper.search(stockCodeView.getText().toString());
        } else if (v == deferTreatyView) {
            // The popup opens only when the presenter has at least one contract number to offer.
            if (getPresenter().getHybhList() != null && getPresenter().getHybhList().length > 0) {
                showSpinnerPopup(getPresenter().getHybhList(), deferTreatyView);
            }
        } else if (v == confirmButton) {
            validateAndSubmit();
        }
    }

    @Override
    public void onItemClick(int index) {
        // The row index is passed along with the current table model. The form then scrolls back
        // to the top so the newly filled fields are in view.
        getPresenter().selectItem(holdingTable.getAdapter().getTableModel(), index);
        scrollContainer.scrollTo(0, 0);
    }

    @Override
    public void onPageBackground() {
        hideSoftKeyboard();
        // Both lookups are null-checked because the UI manager or its title bar may be absent.
        if (MiddlewareProxy.getUiManager() != null) {
            if (MiddlewareProxy.getUiManager().getTitleBar() != null) {
                MiddlewareProxy.getUiManager().getTitleBar().removeOnBackActionOnTopListener();
            }
        }
        // The search component is sent to the background unless the app's current state is 5.
        if (MiddlewareProxy.getHexin() != null && MiddlewareProxy.getHexin().getCurrentState() != 5) {
            searchHelper.onBackground();
        }
    }

    @Override
    public void onPageForeground() {
        // Re-registers the back listener that onPageBackground removed, so the back key first
        // closes an open search overlay.
        if (MiddlewareProxy.getUiManager() != null) {
            if (MiddlewareProxy.getUiManager().getTitleBar() != null) {
                MiddlewareProxy.getUiManager().getTitleBar().setOnBackActionOnTopListener(mOnBackActionOnTopListener);
            }
        }
    }

    @Override
    public void setContractExpirationDate(String expirationDate) {
        contractExpirationView.setText(expirationDate);
    }

    @Override
    public void setContractNum(String contractNum) {
        contractNumView.setText(contractNum);
    }

    @Override
    public void setContractPeriod(String contractPeriod) {
        // Appends 天 only to non-empty values: "30" shows as "30天", while "" or null is set
        // unchanged.
        String period = TextUtils.isEmpty(contractPeriod) ? contractPeriod : contractPeriod + "天";
        contractPeriodView.setText(period);
    }

    @Override
    public void setContractValue(String contractValue) {
        contractValueView.setText(contractValue);
    }

    @Override
    public void setDfzjbh(String dfzjbh) {
        dfzjbhInput.setText(dfzjbh);
    }

    @Override
    public void setHybh(String hybh) {
        deferTreatyView.setText(hybh);
    }

    @Override
    public void setStockCode(String stockCode) {
        stockCodeView.setText(stockCode);
        // An empty code hides the view with GONE. The button state is rechecked because the code
        // is a required field.
        stockCodeView.setVisibility(TextUtils.isEmpty(stockCode) ? View.GONE : View.VISIBLE);
        checkBtnEnable();
    }

    @Override
    public void setStockName(String stockName) {
        stockNameView.setText(stockName);
    }

    @Override
    public void showConfirmDialog(String title, String message) {
        // Posted to the UI thread so this method can be called from any thread.
        HandlerUtils.runOnUiThread(() -> {
            final String confirm = getResources().getString(R.string.ok_str);
            final String cancel = getResources().getString(R.string.button_cancel);

            Dialog dialog = DialogFactory.createDialog(getContext(), title, message, cancel, confirm);
            ((Button) dialog.findViewById(R.id.ok_btn)).setOnClickListener(view -> {
                getPresenter().submit(true);
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            });
            ((Button) dialog.findViewById(R.id.cancel_btn)).setOnClickListener(view -> {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        });
    }

    /**
     * Overload with an empty title, used for the validation hints.
     */
    public void showTipDialog(String message) {
        showTipDialog("", message);
    }

    @Override
    public void showTipDialog(String title, String message) {
        HandlerUtils.runOnUiThread(() -> DialogFactory.showTipDialog(getContext(), title, message, "", null));
    }

    private void showSpinnerPopup(String[] values, View clickView) {
        spinnerView = (HexinSpinnerExpandView) LayoutInflater.from(getContext())
                .inflate(R.layout.component_weituo_login_yyb_list, null);
        spinnerView.setTag(clickView.getTag());
        // Choosing an entry shows it in deferTreatyView, rechecks the button, and makes the
        // presenter select the holding-table row at the same position, so the list order must
        // match the table rows.
        spinnerView.setAdapter(getContext(), values, 0, (parent, view, position, id, oritation) -> {
            deferTreatyView.setText(values[position]);
            checkBtnEnable();
            getPresenter().selectItem(holdingTable.getAdapter()
                    .getTableModel(), position);
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
        });
        popupWindow = new PopupWindow(clickView);
        float xoff = getResources().getDimension(R.dimen.weituo_login_popwindow_margin_left);
        float yoff = getResources().getDimension(R.dimen.weituo_login_popwindow_margin_top);
        // The width is the anchor's width plus xoff on each side, and the drop-down is shifted
        // left by xoff so it overhangs both edges equally. Example: a 300px anchor with xoff 10px
        // gives a 320px popup that starts 10px left of the anchor.
        popupWindow.setWidth(clickView.getWidth() + (int) (2 * xoff));
        popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        // A transparent background together with outside-touchable lets a tap outside the popup
        // dismiss it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setContentView(spinnerView);
        popupWindow.showAsDropDown(clickView, -(int) xoff, -(int) yoff);
        // Releases the spinner's data whenever the popup closes, whichever way it was dismissed.
        popupWindow.setOnDismissListener(() -> {
            spinnerView.clearData();
            spinnerView = null;
        });
    }

    private void validateAndSubmit() {
        // Checks the fields in a fixed order and stops at the first empty one, showing that
        // field's hint as the tip; the empty-code case uses the name view's hint. Only when every
        // check passes does the presenter get submit(false).
        if (TextUtils.isEmpty(stockCodeView.getText()
                .toString())) {
            showTipDialog(stockNameView.getHint()
                    .toString());
        } else if (TextUtils.isEmpty(deferTreatyView.getText()
                .toString())) {
            showTipDialog(deferTreatyView.getHint()
                    .toString());
        } else if (TextUtils.isEmpty(dfzjbhInput.getText()
                .toString())) {
            showTipDialog(dfzjbhInput.getHint()
                    .toString());
        } else if (TextUtils.isEmpty(tyzqNumInput.getText()
                .toString())) {
            showTipDialog(tyzqNumInput.getHint()
                    .toString());
        } else if (getPresenter().getBusinessType() == 2 && TextUtils.isEmpty(zqydqxInput.getText()
                .toString())) {
            showTipDialog(zqydqxInput.getHint()
                    .toString());
        } else if (getPresenter().getBusinessType() == 2 && TextUtils.isEmpty(zqydlvInput.getText()
                .toString())) {
            showTipDialog(zqydlvInput.getHint()
                    .toString());
        } else {
            getPresenter().submit(false);
        }
    }

    private void initSearchHelper() {

        searchHelper = new StockSearchComponent(getContext(), 1);
        // Returning true consumes the back press: an open search is dismissed, and after 200 ms
        // its resources are released and a BackAction is executed. When the search is closed, the
        // press falls through.
        mOnBackActionOnTopListener = () -> {
            if (searchHelper.isShowing()) {
                searchHelper.dismiss();
                HandlerUtils.postDelayed(ZrtLoanTyzqView.this, () -> {
                    searchHelper.release();
                    MiddlewareProxy.executorAction(new BackAction(1));
                }, 200l);
                return true;
            }
            return false;
        };

        // Results that are not StockRowData are ignored. A clicked stock is handled as fromList,
        // the same as a stock picked from the list.
        searchHelper.setOnStockSelectedListener((stockBaseInfo, fromList) -> {
            if (stockBaseInfo instanceof StockRowData) {
                StockRowData stockInfo = (StockRowData) stockBaseInfo;
                handleSearchResult(stockInfo, fromList);
            }
        });

        searchHelper.setOnStockClickListener((stockBaseInfo) -> {
            if (stockBaseInfo instanceof StockRowData) {
                StockRowData stockInfo = (StockRowData) stockBaseInfo;
                handleSearchResult(stockInfo, true);
            }
        });
    }

    private void initKeyboardHelper(@NonNull Context context) {
        // The guard keeps a second call from adding duplicate bindings.
        if (keyboardHelper != null) {
            return;
        }
        keyboardHelper = new HexinKeyboard(context);
        // Each input is bound with the keyboard type code as given: dfzjbh, tyzq and zqydqx share
        // 9, and zqydlv uses 2.
        HexinKeyboard.InputBinding dfzjbhTransfer = new HexinKeyboard.InputBinding(dfzjbhInput, 9);
        keyboardHelper.addBinding(dfzjbhTransfer);
        HexinKeyboard.InputBinding tyzqsqTransfer = new HexinKeyboard.InputBinding(tyzqNumInput, 9);
        keyboardHelper.addBinding(tyzqsqTransfer);
        HexinKeyboard.InputBinding zqydqxTransfer = new HexinKeyboard.InputBinding(zqydqxInput, 9);
        keyboardHelper.addBinding(zqydqxTransfer);
        HexinKeyboard.InputBinding zqydlvTransfer = new HexinKeyboard.InputBinding(zqydlvInput, 2);
        keyboardHelper.addBinding(zqydlvTransfer);

        HexinKeyboard.OnKeyboardStateListener keyboardListener = new HexinKeyboard.OnKeyboardStateListener() {
            @Override
            public void onKeyboardShow(int index, View view) {
                // 键盘弹出时滚动，使输入框不被遮挡
                if (view == dfzjbhInput || view == tyzqNumInput || view == zqydqxInput || view == zqydlvInput) {
                    // The scroll distance comes from the focused input's position relative to the
                    // confirm button.
                    int top = HexinUtils.getTransferEditLayoutTopPixel(getContext(), view, confirmButton, true);
                    scrollContainer.smoothScrollBy(0, top);
                }
            }

            @Override
            public void onKeyboardHide(int index, View view) {

            }
        };
        keyboardHelper.setOnKeyboardStateListener(keyboardListener);
    }

    private void handleSearchResult(StockRowData stockInfo, boolean fromList) {
        // A result with no code is ignored, and the search stays open.
        if (TextUtils.isEmpty(stockInfo.stockCode)) {
            return;
        }
        searchHelper.close();
        // Only selections made from the list are logged and stored.
        if (fromList) {
            saveStockToRecord(stockInfo);
        }
        TableModel holdingModel = holdingTable.getAdapter().getTableModel();
        // Matching needs loaded holdings. If the table is null or empty, the user is told that no
        // matching unsettled contract was found, and the presenter is not called.
        if (holdingModel != null && holdingModel.getRowCount() != 0) {
            getPresenter().selectStock(holdingModel, stockInfo);
        } else {
            showTipDialog("未找到相应的未了结合约");
        }
    }

    private void saveStockToRecord(StockRowData stock) {
        // Stock info that fails validation is neither logged nor stored.
        if (HexinUtils.isStockInfoValidate(stock)) {
            MiddlewareProxy.recordSearchLog(stock);
            MiddlewareProxy.updateStockInfoToDb(stock);
        }
    }

    /**
     * One instance per input. Every change, empty or not, runs the full checkBtnEnable.
     */
    public class InputTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            checkBtnEnable();
        }
    }

    /**
     * Holds the configuration applied by setBuilder, and each with method returns this for
     * chaining. The visibility fields take View constants such as View.GONE.
     */
    public static class Builder {
        public LabelTexts labels;
        public int contractValueLabelVisibility;
        public int contractValueVisibility;
        public int zqydqxVisibility;
        public int zqydlvVisibility;
        public int zqydqxLabelVisibility;
        public int zqydlvLabelVisibility;

        public Builder() {
        }


        /**
         * String resource ids for the defer-treaty label, the dfzjbh label, its hint, and the
         * confirm button text.
         */
        public static class LabelTexts {

            @StringRes
            public int deferTreatyLabel;

            @StringRes
            public int dfzjbhLabel;

            @StringRes
            public int hint;

            @StringRes
            public int buttonText;

            public LabelTexts() {
            }

            public LabelTexts withDfzjbhLabel(@StringRes int label) {
                dfzjbhLabel = label;
                return this;

            }

            public LabelTexts withHint(@StringRes int dfzjbhHint) {
                hint = dfzjbhHint;
                return this;
            }

            public LabelTexts withButtonText(@StringRes int buttonText) {
                this.buttonText = buttonText;
                return this;
            }

            public LabelTexts withDeferTreatyLabel(@StringRes int deferTreatyLabel) {
                this.deferTreatyLabel = deferTreatyLabel;
                return this;
            }

        }

        public Builder withLabels(@NonNull LabelTexts labels) {
            this.labels = labels;
            return this;
        }

        public Builder withContractValueLabelVisibility(@StringRes int visibility) {
            this.contractValueLabelVisibility = visibility;
            return this;
        }

        public Builder withContractValueVisibility(@StringRes int visibility) {
            this.contractValueVisibility = visibility;
            return this;
        }

        public Builder withZqydqxVisibility(@StringRes int visibility) {
            this.zqydqxVisibility = visibility;
            return this;
        }

        public Builder withZqydlvVisibility(@StringRes int visibility) {
            this.zqydlvVisibility = visibility;
            return this;
        }

        public Builder withZqydqxLabelVisibility(@StringRes int visibility) {
            this.zqydqxLabelVisibility = visibility;
            return this;
        }

        public Builder withZqydlvLabelVisibility(@StringRes int visibility) {
            this.zqydlvLabelVisibility = visibility;
            return this;
        }
    }
}
