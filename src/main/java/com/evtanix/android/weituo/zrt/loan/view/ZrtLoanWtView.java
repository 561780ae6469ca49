/*
 * Drives a loan-order form: the user picks a stock through a search panel, chooses terms from
 * popups, types amounts and submits through the presenter, while stock code, name, available
 * amount and rate arrive through the view setters. The presenter's loan type (1, 2 or 3) decides
 * which fields are required, and checkBtnEnable and validateAndSubmit apply the same per-type
 * rules. Text watchers on the inputs and the popup callbacks re-run the enable check after edits.
 * onFinishInflate binds the views that every other method reads, initData loads the term array
 * that the popups and clearData read, and setBuilder picks which optional rows and labels show.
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
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evtanix.android.component.listview.ListNestedScrollView;
import com.evtanix.android.component.slidetable.impl.NormalTableComponent;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.view.TitleBar;
import com.evtanix.android.view.base.mvp.impl.MBaseMVPViewConstraintLayout;
import com.evtanix.android.weituo.component.HexinSpinnerExpandView;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinUtils;

import java.util.ArrayList;
import java.util.Collections;

import unnamed.AllowedRcqxBean;
import unnamed.BackAction;
import unnamed.DialogFactory;
import unnamed.OnItemClickListener;
import unnamed.RcqxComparator;
import unnamed.HandlerUtils;
import unnamed.HexinKeyboard;
import unnamed.StockRowData;
import unnamed.StockSearchComponent;
import unnamed.TableModel;
import unnamed.WtContract;

/**
 * Acts as the presenter's view, as the click handler for its own fields, as the row-click listener
 * for the holding table and as the tick listener for the allowed-term list.
 */
public class ZrtLoanWtView
        extends MBaseMVPViewConstraintLayout<WtContract.WtPresenter>
        implements WtContract.WtView, View.OnClickListener, OnItemClickListener,
        ZrtLoanWtAllowedRcqxAdapter.ItemClickListener
{

    // 标的证券
    public TextView stockCodeView;

    public TextView stockNameView;

    public StockSearchComponent stockSearch;

    /**
     * Last stock picked or set by the presenter, and null after clearData. The deadline spinner
     * re-requests stock data for it after each choice.
     */
    public StockRowData stockInfo;


    // 允许融出期限
    public TextView allowedRcqxView;

    /**
     * Options shown by the default-deadline spinner. initData fills it with the full resource
     * array. For loan type 1, each spinner opening replaces it with the ticked terms, so clearData
     * reloads the full array.
     */
    public String[] rcqxOptions;

    /**
     * Built lazily on the first tap of the allowed-term view, together with allowedRcqxRecycler.
     * clearData drops both for loan type 1, so the next tap rebuilds them with nothing ticked.
     */
    public ZrtLoanWtAllowedRcqxAdapter allowedRcqxAdapter;

    /**
     * Terms ticked in the allowed-term list, with no duplicates because onItemClick checks
     * contains before adding. It is sorted and joined into the allowedRcqxView text when that
     * popup closes, and for loan type 1 it supplies the default-deadline choices.
     */
    public ArrayList<String> selectedRcqxList = new ArrayList<>();

    public RecyclerView allowedRcqxRecycler;

    // 默认融出期限
    public TextView defaultDeadlineView;

    // 融出数量
    public EditText loanNumInput;

    // 折算数量
    public EditText dealNumInput;

    // 可融出数量
    public TextView krcslView;

    // 融出利率
    public TextView loanRateLabel;

    public TextView loanRateView;

    // 市场化利率
    public EditText marketizeRateInput;

    // 市场化期限
    public EditText marketizeRcqxInput;

    public TextView marketRcqxUnitView;

    // 提示
    public TextView noticeTipView;

    public TextView noticeMoreView;

    // 下单按钮
    public Button loanButton;

    /**
     * Custom keyboard shared by the four numeric inputs. It stays null until initInputHelper runs
     * at the end of onFinishInflate, which is why hideSoftKeyboard checks for null.
     */
    public HexinKeyboard inputHelper;

    public HexinSpinnerExpandView optionSpinner;

    public ListNestedScrollView scrollView;

    public NormalTableComponent holdingTable;

    /**
     * Holds whichever popup was shown last, either the allowed-term list or the deadline spinner.
     * Each show method replaces it, and dismissDropdown acts only on the one it holds.
     */
    public PopupWindow dropdownPopup;

    /**
     * Registered on the title bar while the page is in front and removed when it goes to the
     * background.
     */
    public TitleBar.OnBackActionOnTopListener mOnBackActionOnTopListener;


    public ZrtLoanWtView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void showConfirmDialog(String title, String message) {
        // Builds and shows the dialog through HandlerUtils.runOnUiThread. The OK button calls the
        // presenter's confirmSubmit before dismissing, while Cancel only dismisses.
        HandlerUtils.runOnUiThread(() -> {
            final String okButtonName = getResources().getString(R.string.ok_str);
            final String cancelButtonName =
                    getResources().getString(R.string.button_cancel);
            final Dialog dialog = DialogFactory.createDialog(getContext(), title, message,
                    cancelButtonName, okButtonName);
            Button okButton = dialog.findViewById(R.id.ok_btn);
            okButton.setOnClickListener(v -> {
                getPresenter().confirmSubmit();
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            });
            Button cancelButton = dialog.findViewById(R.id.cancel_btn);
            cancelButton.setOnClickListener(v -> {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        });
    }

    @Override
    public void showTipDialog(String title, String message) {
        HandlerUtils.runOnUiThread(() -> {
            DialogFactory.showTipDialog(getContext(), title, message, "", null);
        });
    }

    public void showTipDialog(String tip) {
        // Shows a tip with an empty title. onClick and validateAndSubmit use it to show the hint
        // of a missing field.
        showTipDialog("", tip);
    }


    public void hideSoftKeyboard() {
        if (inputHelper != null) {
            inputHelper.hideKeyboard();
        }
    }

    /**
     * Runs once; later calls return early. Must run after the four inputs are bound, because each
     * binding captures its EditText here.
     */
    private void initInputHelper(@NonNull Context context) {
        if (inputHelper != null) {
            return;
        }

        inputHelper = new HexinKeyboard(context);

        // 融出数量 输入框
        HexinKeyboard.InputBinding loanNumBinding =
                new HexinKeyboard.InputBinding(loanNumInput, 9);
        inputHelper.addBinding(loanNumBinding);

        // 折算数量 输入框
        HexinKeyboard.InputBinding dealNumBinding =
                new HexinKeyboard.InputBinding(dealNumInput, 9);
        inputHelper.addBinding(dealNumBinding);

        // 市场化期限 输入框
        HexinKeyboard.InputBinding marketizeRcqxBinding =
                new HexinKeyboard.InputBinding(marketizeRcqxInput, 9);
        inputHelper.addBinding(marketizeRcqxBinding);

        // 市场化利率输入框
        HexinKeyboard.InputBinding marketizeRateBinding =
                new HexinKeyboard.InputBinding(marketizeRateInput, 2);
        inputHelper.addBinding(marketizeRateBinding);

        // 键盘弹出时滚动页面，使当前输入框可见
        HexinKeyboard.OnKeyboardStateListener listener =
                new HexinKeyboard.OnKeyboardStateListener() {
                    @Override
                    public void onKeyboardShow(int keyboardType, View view) {
                        // Scrolls only for the four bound inputs. HexinUtils computes the offset
                        // from the focused input and the loan button, and it is applied as a
                        // relative vertical smooth scroll.
                        if (view == loanNumInput || view == dealNumInput
                                || view == marketizeRcqxInput
                                || view == marketizeRateInput) {
                            int top =
                                    HexinUtils.getTransferEditLayoutTopPixel(getContext(), view,
                                            loanButton, true);
                            scrollView.smoothScrollBy(0, top);
                        }
                    }

                    @Override
                    public void onKeyboardHide(int keyboardType, View view) {
                    }
                };
        inputHelper.setOnKeyboardStateListener(listener);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        // 标的证券
        stockCodeView = findViewById(R.id.tv_stock_code);
        stockCodeView.setOnClickListener(this);
        stockNameView = findViewById(R.id.tv_stockcode_name);
        stockNameView.setOnClickListener(this);

        // 允许融出期限
        allowedRcqxView = findViewById(R.id.tv_allowed_rcqx);
        allowedRcqxView.setOnClickListener(this);
        // 默认融出期限
        defaultDeadlineView = findViewById(R.id.tv_default_loan_deadline);
        defaultDeadlineView.setOnClickListener(this);

        // 融出数量输入框
        loanNumInput = findViewById(R.id.tv_loan_num);
        // Each numeric input gets a ButtonStateWatcher so the loan button follows every edit. The
        // market-term input gets MarketRcqxWatcher instead, which also toggles its unit label.
        loanNumInput.addTextChangedListener(new ButtonStateWatcher());

        // 折算数量输入框
        dealNumInput = findViewById(R.id.tv_deal_num);
        dealNumInput.addTextChangedListener(new ButtonStateWatcher());

        // 可融出数量
        krcslView = findViewById(R.id.tv_krcsl);

        // 融出利率
        loanRateLabel = findViewById(R.id.tv_loan_rate_label);
        loanRateView = findViewById(R.id.tv_loan_rate);

        // 市场化利率
        marketizeRateInput = findViewById(R.id.tv_marketize_loan_rate);
        marketizeRateInput.addTextChangedListener(new ButtonStateWatcher());

        // 市场化期限
        marketizeRcqxInput = findViewById(R.id.et_marketize_rcqx);
        marketRcqxUnitView = findViewById(R.id.tv_market_rcqx_unit);
        marketizeRcqxInput.addTextChangedListener(new MarketRcqxWatcher(this));

        // 提示
        noticeTipView = findViewById(R.id.tv_notice_tip);
        noticeMoreView = findViewById(R.id.tv_notice_more);
        noticeMoreView.setOnClickListener(this);

        // 下单按钮
        loanButton = findViewById(R.id.btn_loan);
        loanButton.setOnClickListener(this);
        // Starts disabled until checkBtnEnable finds every field that the loan type requires
        // filled.
        loanButton.setEnabled(false);

        // 表格数据
        holdingTable = findViewById(R.id.ntc_holding);
        holdingTable.setOnItemClickListener(this);

        scrollView = findViewById(R.id.lnsv);
        scrollView.setSlidingRecyclerView(holdingTable.getRecycleView());

        // Heights are read on the first layout pass because, before layout, getHeight returns 0.
        getViewTreeObserver()
                .addOnGlobalLayoutListener(
                        new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                // The listener is removed first, so the scroll view's top height
                                // and the table's expected height are set only once.
                                getViewTreeObserver().removeOnGlobalLayoutListener(this);

                                View headView = findViewById(R.id.ll_head_view);
                                int headHeight = headView.getHeight();
                                scrollView.setTopViewHeight(headHeight);
                                holdingTable.setExpectedHeight(scrollView.getHeight());
                            }
                        });

        // Creates mOnBackActionOnTopListener, which onPageForeground registers, so this must run
        // before the page first comes to the front.
        initStockPicker();
        initInputHelper(getContext());
    }

    private void initStockPicker() {
        stockSearch =
                new StockSearchComponent(getContext(), 1);
        // Consumes the back press only while the search panel is showing. It dismisses the panel,
        // then after 200 ms releases it and issues BackAction(1). When the panel is not showing it
        // returns false, so the press is not consumed here.
        mOnBackActionOnTopListener =
                () -> {
                    if (stockSearch.isShowing()) {
                        stockSearch.dismiss();
                        HandlerUtils.postDelayed(ZrtLoanWtView.this, () -> {
                            stockSearch.release();
                            MiddlewareProxy.executorAction(new BackAction(1));
                        }, 200L);
                        return true;
                    }
                    return false;
                };
        // The second argument decides whether the pick is saved to history. Results that are not
        // StockRowData are ignored.
        stockSearch.setOnStockSelectedListener((itemInfo, isShowAll) -> {

            if (itemInfo instanceof StockRowData) {
                onStockSelected((StockRowData) itemInfo, isShowAll);
            }
        });
        // A tapped stock is always saved to history, unlike the selected-listener path, where
        // isShowAll decides.
        stockSearch.setOnStockClickListener(
                stock -> {
                    if (stock instanceof StockRowData) {
                        onStockSelected((StockRowData) stock, true);
                    } else {
                        // A null result clears the whole form. Other non-StockRowData results change
                        // nothing.
                        if (stock == null) {
                            clearData();
                            stockSearch.close();
                        }
                    }
                });
    }

    /**
     * Asks the presenter for the stock's data, stores the stock for later re-requests from the
     * deadline spinner and closes the search panel. It saves to history only when save is true.
     */
    private void onStockSelected(StockRowData stockInfo, boolean save) {
        getPresenter().requestStockData(stockInfo);
        this.stockInfo = stockInfo;
        stockSearch.close();
        if (save) {
            saveStockInfo(stockInfo);
        }
    }

    private void saveStockInfo(StockRowData stockInfo) {
        // Stocks that fail HexinUtils.isStockInfoValidate are neither logged to the search history
        // nor written to the local database.
        if (HexinUtils.isStockInfoValidate(stockInfo)) {
            MiddlewareProxy.recordSearchLog(stockInfo);
            MiddlewareProxy.updateStockInfoToDb(stockInfo);
        }
    }

    @Override
    public void setStockCode(String stockCode) {
        stockCodeView.setText(stockCode);
        // An empty code hides the code view, and the enable check that follows then disables the
        // loan button, because every loan type requires the stock code.
        stockCodeView.setVisibility(TextUtils.isEmpty(stockCode) ? GONE : VISIBLE);
        checkBtnEnable();
    }

    @Override
    public void setStockInfo(StockRowData stockInfo) {
        this.stockInfo = stockInfo;
    }

    @Override
    public StockRowData getStockInfo() {
        return stockInfo;
    }

    @Override
    public void setStockName(String stockName) {
        stockNameView.setText(stockName);
    }

    @Override
    public void setAvaliableAmount(String amount) {
        // A null or empty amount shows as a gray "--" through setTextOrDash.
        setTextOrDash(krcslView, amount);
    }

    @Override
    public void setLoanRate(String loanRate) {
        setTextOrDash(loanRateView, loanRate);
    }

    @Override
    public void clearData() {
        // Resets the form for a new order. Setting the code and the inputs to empty also fires
        // their watchers, which disable the loan button before the explicit disable at the end.
        stockInfo = null;
        setStockCode("");

        stockNameView.setText("");
        // Loan type 1 drops every ticked term and the cached allowed-term list, and reloads the
        // full term array that the spinner may have narrowed. Loan type 2 restores the first term
        // as its default deadline, which needs initData to have loaded rcqxOptions. Other types
        // leave the term fields alone.
        if (getPresenter().getLoanType() == 1) {
            selectedRcqxList.clear();
            rcqxOptions = getContext().getResources().getStringArray(R.array.zrt_loan_rcqx);
            allowedRcqxAdapter = null;
            allowedRcqxRecycler = null;
            allowedRcqxView.setText("");
            defaultDeadlineView.setText("");
        } else if (getPresenter().getLoanType() == 2) {
            defaultDeadlineView.setText(rcqxOptions[0]);
        }

        loanRateView.setText("--");

        // Clearing the market-term input also fires MarketRcqxWatcher, which hides its unit label.
        marketizeRateInput.setText("");
        marketizeRcqxInput.setText("");

        loanNumInput.setText("");
        dealNumInput.setText("");
        krcslView.setText("--");

        loanButton.setEnabled(false);
    }

    @Override
    public void setBuilder(@NonNull Builder builder) {
        // Applies the text params only when they are set, then a visibility for each optional row.
        // Builder fields left unset stay 0, which is View.VISIBLE, so those rows show.
        Builder.TextParams textParams = builder.textParams;
        if (textParams != null) {
            setTextShow(textParams);
        }

        TextView allowedRcqxLabelView = findViewById(R.id.tv_allowed_rcqx_label);
        allowedRcqxLabelView.setVisibility(builder.allowedRcqxLabelVisibility);

        allowedRcqxView.setVisibility(builder.allowedRcqxVisibility);

        ImageView arrowAllowedRcqxView = findViewById(R.id.iv_allowed_rcqx_arrow);
        arrowAllowedRcqxView.setVisibility(builder.allowedRcqxArrowVisibility);

        // 折算数量
        TextView loanNumLabelView = findViewById(R.id.tv_deal_num_label);
        loanNumLabelView.setVisibility(builder.dealNumLabelVisibility);
        dealNumInput.setVisibility(builder.dealNumInputVisibility);

        // 融出利率
        loanRateLabel.setVisibility(builder.loanRateLabelVisibility);
        loanRateView.setVisibility(builder.loanRateVisibility);

        TextView marketizeLabel = findViewById(R.id.tv_marketize_loan_rate_label);
        marketizeLabel.setVisibility(builder.marketizeLabelVisibility);
        marketizeRateInput.setVisibility(builder.marketizeRateVisibility);
        marketizeRcqxInput.setVisibility(builder.marketizeRcqxVisibility);

        defaultDeadlineView.setVisibility(builder.defaultDeadlineVisibility);

        ImageView arrowDefaultRcqxView = findViewById(R.id.iv_default_rcqx_right_arrow);
        arrowDefaultRcqxView.setVisibility(builder.defaultArrowVisibility);
    }

    private void setTextShow(@NonNull Builder.TextParams textParams) {
        // Each TextParams field is used as a string resource id and applied to the loan button, a
        // label or the notice.
        loanButton.setText(textParams.buttonText);
        TextView loanNumLabel = findViewById(R.id.tv_loan_num_label);
        loanNumLabel.setText(textParams.loanNumLabel);

        // 可融出数量
        TextView krcslLabel = findViewById(R.id.tv_krcsl_label);
        krcslLabel.setText(textParams.krcslLabel);

        TextView dealNumLabel = findViewById(R.id.tv_deal_num_label);
        dealNumLabel.setText(textParams.dealNumLabel);

        // 默认融出期限
        TextView defaultDeadlineLabel = findViewById(R.id.tv_default_loan_deadline_label);
        defaultDeadlineLabel.setText(textParams.defaultDeadlineLabel);

        // 提示
        noticeTipView.setText(textParams.noticeText);
    }

    @Override
    public void onItemClick(int position) {
        // Hands the table's model and the clicked row to the presenter, then scrolls the page back
        // to the top.
        getPresenter().onHoldingItemClick(holdingTable.getAdapter().getTableModel(), position);
        scrollView.scrollTo(0, 0);
    }

    @Override
    public void initData() {
        // Loads the full term array used by the spinner and by getDefaultAllowedList. Loan type 2
        // starts with its first term already chosen as the default deadline.
        rcqxOptions = getContext().getResources().getStringArray(R.array.zrt_loan_rcqx);
        if (getPresenter().getLoanType() == 2) {
            defaultDeadlineView.setText(rcqxOptions[0]);
        }
    }

    @Override
    public void onClick(View v) {
        // Every tap hides the custom keyboard before any search panel, popup or dialog opens.
        hideSoftKeyboard();

        if (v == stockCodeView || v == stockNameView) {
            String stockCode = stockCodeView.getText().toString();
            // Opens the search panel seeded with the current code text, which is empty before the
            // first pick.
            stockSearch.search(stockCode);
        } else if (v == allowedRcqxView) {
            // The adapter is built from rcqxOptions only while it is null, so later taps reuse the
            // same list and its ticks.
            if (allowedRcqxAdapter == null) {
                allowedRcqxAdapter = new ZrtLoanWtAllowedRcqxAdapter(getDefaultAllowedList(), getContext());
                allowedRcqxAdapter.setItemClickListener(this);
            }

            if (allowedRcqxRecycler == null) {
                allowedRcqxRecycler = createRcqxRecycler(allowedRcqxAdapter);
            }
            showRcqxDropdown(allowedRcqxAdapter, allowedRcqxRecycler, allowedRcqxView);
        } else if (v == defaultDeadlineView) {
            if (getPresenter().getLoanType() == 1) {
                // Loan type 1 offers only ticked terms as default deadlines. With none ticked, the
                // allowed-term hint is shown as a tip and no spinner opens.
                if (selectedRcqxList == null || selectedRcqxList.size() == 0) {
                    showTipDialog(allowedRcqxView.getHint().toString());
                    return;
                }

                // Overwrites rcqxOptions with the ticked terms. For example, ticking b and d turns
                // a four-entry array into [b, d].
                rcqxOptions = selectedRcqxList.toArray(new String[selectedRcqxList.size()]);

            }
            showOptionSpinner(rcqxOptions, defaultDeadlineView);
        } else if (v == loanButton) {
            validateAndSubmit();
        } else if (v == noticeMoreView) {
            if (noticeTipView != null) {
                // A maxLines of 1 means the notice is collapsed, so the tap expands it. Any other
                // value collapses it.
                toggleNotice(noticeTipView.getMaxLines() == 1);
            }
        }
    }

    /**
     * Wraps each string of rcqxOptions in an unticked AllowedRcqxBean, keeping the array order. It
     * needs rcqxOptions to hold the full term array at that moment.
     */
    private ArrayList<AllowedRcqxBean> getDefaultAllowedList() {
        ArrayList<AllowedRcqxBean> defaultAllowedList = new ArrayList<>();
        for (String rcqx : rcqxOptions) {
            AllowedRcqxBean allowedRcqxBean = new AllowedRcqxBean();
            allowedRcqxBean.rcqx = rcqx;
            allowedRcqxBean.selected = false;
            defaultAllowedList.add(allowedRcqxBean);
        }
        return defaultAllowedList;
    }

    @Override
    public void onItemClick(AllowedRcqxBean bean, int position) {
        // Toggles the term in selectedRcqxList. Unticking the term currently shown as the default
        // deadline also clears that choice and disables the loan button.
        if (selectedRcqxList.contains(bean.rcqx)) {
            selectedRcqxList.remove(bean.rcqx);
            if (bean.rcqx.equals(defaultDeadlineView.getText().toString())) {
                defaultDeadlineView.setText("");
                loanButton.setEnabled(false);
            }
        } else {
            selectedRcqxList.add(bean.rcqx);
        }
    }

    private void validateAndSubmit() {
        // Checks the required fields in a fixed order and shows the hint of the first empty one as
        // a tip, using the same per-type rules as checkBtnEnable. For example, loan type 3 with
        // code, market term, market rate and loan amount filled but no deal amount shows the
        // deal-amount hint. Type 1 instead needs a default deadline and no deal amount.
        if (TextUtils.isEmpty(stockCodeView.getText())) {
            showTipDialog(stockNameView.getHint().toString());
        } else if (getPresenter().getLoanType() != 3 && TextUtils.isEmpty(defaultDeadlineView.getText())) {
            showTipDialog(defaultDeadlineView.getHint().toString());
        } else if (getPresenter().getLoanType() == 3 && TextUtils.isEmpty(marketizeRcqxInput.getText())) {
            showTipDialog(marketizeRcqxInput.getHint().toString());
        } else if (getPresenter().getLoanType() == 3 && TextUtils.isEmpty(marketizeRateInput.getText())) {
            showTipDialog(marketizeRateInput.getHint().toString());
        } else if (TextUtils.isEmpty(loanNumInput.getText())) {
            showTipDialog(loanNumInput.getHint().toString());
        } else if (getPresenter().getLoanType() != 1 && TextUtils.isEmpty(dealNumInput.getText())) {
            showTipDialog(dealNumInput.getHint().toString());
        } else {
            getPresenter().submit();
        }
    }

    @Override
    public void onPageForeground() {
        // Re-registers the back listener, refreshes the loan button state and collapses the notice
        // to one line. Each lookup of the UI manager and title bar is null-checked.
        if (MiddlewareProxy.getUiManager() != null) {
            if (MiddlewareProxy.getUiManager().getTitleBar() != null) {
                MiddlewareProxy
                        .getUiManager()
                        .getTitleBar()
                        .setOnBackActionOnTopListener(mOnBackActionOnTopListener);
            }
        }

        checkBtnEnable();
        toggleNotice(false);
    }

    @Override
    public void onPageBackground() {
        // Hides the keyboard and unregisters the back listener, so this view no longer handles
        // back presses while another page is in front.
        hideSoftKeyboard();

        if (MiddlewareProxy.getUiManager() != null
                && MiddlewareProxy.getUiManager().getTitleBar() != null) {
            MiddlewareProxy.getUiManager().getTitleBar().removeOnBackActionOnTopListener();
        }

        if (MiddlewareProxy.getHexin() != null) {
            if (MiddlewareProxy.getHexin().getCurrentState() != 5) {
                stockSearch.onBackground();
            }
        }
    }

    /**
     * True expands the notice to at most 10 lines and switches the button label to collapse. False
     * shows a single line with the "more" label.
     */
    private void toggleNotice(boolean showMore) {
        if (noticeTipView != null && noticeMoreView != null) {
            if (showMore) {
                noticeTipView.setMaxLines(10);
                noticeMoreView.setText("收起");
            } else {
                noticeTipView.setMaxLines(1);
                noticeMoreView.setText("更多");
            }
        }
    }

    /**
     * Shows the text in yellow, or a gray "--" when the text is null or empty, and ignores a null
     * view. As a result, getLoanRate can return "--".
     */
    private void setTextOrDash(TextView textView, String text) {
        if (textView == null) {
            return;
        }

        if (TextUtils.isEmpty(text)) {
            textView.setText("--");
            textView.setTextColor(ThemeManager.getColor(getContext(), R.color.gray_999999));
        } else {
            textView.setText(text);
            textView.setTextColor(ThemeManager.getColor(getContext(), R.color.yellow_FEA31E));
        }
    }

    /**
     * Builds a vertical list with the themed dropdown background. onClick creates it once and
     * reuses it for every later allowed-term popup.
     */
    private RecyclerView createRcqxRecycler(ZrtLoanWtAllowedRcqxAdapter adapter) {
        RecyclerView recyclerView = new RecyclerView(getContext());
        recyclerView.setBackgroundResource(ThemeManager.getDrawableRes(getContext(),
                R.drawable.jiaoyi_login_pulldown_listview_bg));
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        return recyclerView;
    }

    private void showRcqxDropdown(ZrtLoanWtAllowedRcqxAdapter adapter, RecyclerView recyclerView,
                                  TextView anchorView) {
        if (adapter != null && adapter.getItemCount() > 0) {
            dismissDropdown();
        }

        float margin = getResources().getDimension(R.dimen.weituo_login_popwindow_margin_left);
        dropdownPopup = new PopupWindow(getContext());
        // The popup width is the anchor width plus both margins. For example, an anchor of 300 px
        // and a margin of 12.5 px give 300 + (int) 25.0 = 325 px.
        dropdownPopup.setWidth(anchorView.getWidth() + (int) (2 * margin));
        dropdownPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A non-null background combined with outside-touchable and focusable lets a tap outside
        // close the popup, which runs the dismiss listener below.
        dropdownPopup.setBackgroundDrawable(new ColorDrawable());
        dropdownPopup.setContentView(recyclerView);
        dropdownPopup.setOutsideTouchable(true);
        dropdownPopup.setFocusable(true);

        HexinUtils.showPoupWindow(dropdownPopup, anchorView, margin, margin);

        // Apart from clearData, this is the only place that writes allowedRcqxView. The ticks are
        // sorted by RcqxComparator against the full resource array and joined with commas, so [x,
        // y, z] becomes "x,y,z" and an empty list clears the text.
        dropdownPopup.setOnDismissListener(
                () -> {
                    Collections.sort(selectedRcqxList,
                            new RcqxComparator(getContext().getResources().getStringArray(R.array.zrt_loan_rcqx)));
                    String rcqxSelected = "";
                    for (int i = 0; i < selectedRcqxList.size(); i++) {
                        if (i < selectedRcqxList.size() - 1) {
                            rcqxSelected += selectedRcqxList.get(i) + ",";
                        } else {
                            rcqxSelected += selectedRcqxList.get(i);
                        }
                    }
                    allowedRcqxView.setText(rcqxSelected);
                    dismissDropdown();
                });
    }

    private void showOptionSpinner(String[] options, View view) {
        // Inflates a fresh spinner on each call. Picking an entry writes it as the default
        // deadline, refreshes the loan button, may re-request stock data and closes the popup.
        optionSpinner =
                (HexinSpinnerExpandView)
                        LayoutInflater.from(getContext()).inflate(R.layout.component_weituo_login_yyb_list, null);
        optionSpinner.setTag(view.getTag());
        optionSpinner.setAdapter(
                getContext(), options, 0,
                (adapterView, v, position, id, theme) -> {
                    defaultDeadlineView.setText(options[position]);
                    checkBtnEnable();

                    // Re-requests only for a stored stock whose code has exactly six characters. A
                    // null stock, an empty code or a five-character code skips the request.
                    if (stockInfo != null && !TextUtils.isEmpty(stockInfo.stockCode) && stockInfo.stockCode.length() == 6) {
                        getPresenter().requestStockData(stockInfo);
                    }
                    if (dropdownPopup != null && dropdownPopup.isShowing()) {
                        dropdownPopup.dismiss();
                    }
                });

        dropdownPopup = new PopupWindow(view);
        float leftOffset = getResources().getDimension(R.dimen.weituo_login_popwindow_margin_left);
        float topOffset = getResources().getDimension(R.dimen.weituo_login_popwindow_margin_top);
        // The width adds twice the left offset, and the popup is shifted left by one left offset
        // and up by the top offset. For example, an offset of 12.5 adds (int) 25.0 = 25 px to the
        // width and shifts x by -12.
        dropdownPopup.setWidth(view.getWidth() + (int) (2 * leftOffset));
        dropdownPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        dropdownPopup.setBackgroundDrawable(new ColorDrawable(0x00000000));
        dropdownPopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        dropdownPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        dropdownPopup.setOutsideTouchable(true);
        dropdownPopup.setFocusable(true);
        dropdownPopup.setContentView(optionSpinner);
        dropdownPopup.showAsDropDown(view, -(int) leftOffset, -(int) topOffset);
        dropdownPopup.setOnDismissListener(
                () -> {
                    // Releases the spinner on close, so the next call inflates a new one.
                    optionSpinner.clearData();
                    optionSpinner = null;
                });
    }

    /**
     * Does nothing when no popup has been created or the popup is already closed.
     */
    private void dismissDropdown() {
        if (dropdownPopup != null && dropdownPopup.isShowing()) {
            dropdownPopup.dismiss();
        }
    }

    private void checkBtnEnable() {
        // Enables the button only when every field the loan type requires is filled: the stock
        // code and loan amount always, the default deadline unless type 3, the market term and
        // market rate only for type 3, and the deal amount unless type 1. These rules must stay
        // matched with validateAndSubmit.
        if (!TextUtils.isEmpty(stockCodeView.getText())
                && (getPresenter().getLoanType() == 3
                || !TextUtils.isEmpty(defaultDeadlineView.getText()))
                && (getPresenter().getLoanType() != 3
                || !TextUtils.isEmpty(marketizeRcqxInput.getText()))
                && (getPresenter().getLoanType() != 3
                || !TextUtils.isEmpty(marketizeRateInput.getText()))
                && !TextUtils.isEmpty(loanNumInput.getText())
                && (getPresenter().getLoanType() == 1
                || !TextUtils.isEmpty(dealNumInput.getText()))) {
            loanButton.setEnabled(true);
        } else {
            loanButton.setEnabled(false);
        }
    }

    /**
     * An inner class bound to its ZrtLoanWtView, so a subclass declared outside this class must
     * supply the enclosing view in its super call, as MarketRcqxWatcher does. Only
     * afterTextChanged does any work.
     */
    public class ButtonStateWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // An empty field disables the button without running the full check, and any text
            // hands the decision to checkBtnEnable.
            if (TextUtils.isEmpty(s)) {
                getLoanButton(ZrtLoanWtView.this).setEnabled(false);
            } else {
                refreshBtnEnable(ZrtLoanWtView.this);
            }
        }
    }

    @Override
    public String getLoanDeadline() {
        // Loan type 3 sends the typed market term unchanged. Other types strip "天期" from the
        // chosen deadline, so "7天期" gives "7".
        if (getPresenter().getLoanType() == 3) {
            return marketizeRcqxInput.getText().toString();
        } else {
            return defaultDeadlineView.getText()
                    .toString().replace("天期", "");
        }
    }

    @Override
    public String getLoanNum() {
        return loanNumInput.getText().toString();
    }

    @Override
    public String getDealNum() {
        return dealNumInput.getText().toString();
    }

    @Override
    public String getLoanRate() {
        // Loan type 3 sends the typed market rate. Other types send the rate text set through
        // setLoanRate or clearData, which is "--" when no rate was given.
        if (getPresenter().getLoanType() == 3) {
            return marketizeRateInput.getText().toString();
        } else {
            return loanRateView.getText().toString();
        }
    }

    /**
     * A plain holder for layout choices that setBuilder reads. Every setter returns this for
     * chaining, and fields left unset stay 0.
     */
    public static class Builder {
        public Builder.TextParams textParams;

        public int allowedRcqxLabelVisibility;

        public int allowedRcqxVisibility;

        public int allowedRcqxArrowVisibility;

        // 折算数量
        public int dealNumLabelVisibility;

        public int dealNumInputVisibility;

        // 融出利率
        public int loanRateLabelVisibility;

        public int loanRateVisibility;

        // 市场化利率
        public int marketizeLabelVisibility;

        public int marketizeRateVisibility;

        public int marketizeRcqxVisibility;

        public int defaultDeadlineVisibility;

        public int defaultArrowVisibility;

        public Builder setTextParams(@NonNull Builder.TextParams textParams) {
            this.textParams = textParams;
            return this;
        }

        public Builder setAllowedRcqxLabelVisibility(@StringRes int allowedRcqxVisibility) {
            this.allowedRcqxLabelVisibility = allowedRcqxVisibility;
            return this;
        }

        public Builder setAllowedRcqxVisibility(@StringRes int allowedRcqxVisibility) {
            this.allowedRcqxVisibility = allowedRcqxVisibility;
            return this;
        }

        public Builder setAllowedRcqxArrowVisibility(@StringRes int allowedRcqxArrowVisibility) {
            this.allowedRcqxArrowVisibility = allowedRcqxArrowVisibility;
            return this;
        }

        public Builder setDealNumLabelVisibility(@StringRes int dealNumVisibility) {
            this.dealNumLabelVisibility = dealNumVisibility;
            return this;
        }

        public Builder setDefaultDeadlineVisibility(@StringRes int defaultDeadlineVisibility) {
            this.defaultDeadlineVisibility = defaultDeadlineVisibility;
            return this;
        }

        public Builder setDefaultArrowVisibility(@StringRes int defaultArrowVisibility) {
            this.defaultArrowVisibility = defaultArrowVisibility;
            return this;
        }

        public Builder setDealNumInputVisibility(@StringRes int dealNumInputVisibility) {
            this.dealNumInputVisibility = dealNumInputVisibility;
            return this;
        }

        public Builder setLoanRateVisibility(@StringRes int loanRateVisibility) {
            this.loanRateVisibility = loanRateVisibility;
            return this;
        }

        public Builder setLoanRateLabelVisibility(@StringRes int loanRateLabelVisibility) {
            this.loanRateLabelVisibility = loanRateLabelVisibility;
            return this;
        }

        public Builder setMarketizeRateVisibility(@StringRes int marketizeRateVisibility) {
            this.marketizeRateVisibility = marketizeRateVisibility;
            return this;
        }

        public Builder setMarketizeLabelVisibility(@StringRes int marketizeLabelVisibility) {
            this.marketizeLabelVisibility = marketizeLabelVisibility;
            return this;
        }

        public Builder setMarketizeRcqxVisibility(@StringRes int marketizeRcqxVisibility) {
            this.marketizeRcqxVisibility = marketizeRcqxVisibility;
            return this;
        }

        /**
         * String resource ids for the labels, the notice and the button text, read by setTextShow.
         */
        public static class TextParams {
            @StringRes
            public int noticeText;

            @StringRes
            public int buttonText;

            @StringRes
            public int loanNumLabel;

            @StringRes
            public int krcslLabel;

            @StringRes
            public int dealNumLabel;

            @StringRes
            public int defaultDeadlineLabel;

            public Builder.TextParams setNoticeText(@StringRes int noticeText) {
                this.noticeText = noticeText;
                return this;
            }

            public Builder.TextParams setButtonText(@StringRes int buttonText) {
                this.buttonText = buttonText;
                return this;
            }

            public Builder.TextParams setLoanNumLabel(@StringRes int loanNumLabel) {
                this.loanNumLabel = loanNumLabel;
                return this;
            }

            public Builder.TextParams setKrcslLabel(@StringRes int krcslLabel) {
                this.krcslLabel = krcslLabel;
                return this;
            }

            public Builder.TextParams setDealNumLabel(@StringRes int dealNumLabel) {
                this.dealNumLabel = dealNumLabel;
                return this;
            }

            public Builder.TextParams setDefaultDeadlineLabel(@StringRes int defaultDeadlineLabel) {
                this.defaultDeadlineLabel = defaultDeadlineLabel;
                return this;
            }
        }
    }

    /**
     * Static accessors give MarketRcqxWatcher and other code in the package a route to this view's
     * parts. refreshBtnEnable exposes the private checkBtnEnable.
     */
    public static TextView getMarketRcqxUnitView(ZrtLoanWtView fundLoanWtLayout) {
        return fundLoanWtLayout.marketRcqxUnitView;
    }

    public static Button getLoanButton(ZrtLoanWtView fundLoanWtLayout) {
        return fundLoanWtLayout.loanButton;
    }

    public static void refreshBtnEnable(ZrtLoanWtView fundLoanWtLayout) {
        fundLoanWtLayout.checkBtnEnable();
    }

    public static ListNestedScrollView getScrollView(ZrtLoanWtView fundLoanWtLayout) {
        return fundLoanWtLayout.scrollView;
    }

    public static NormalTableComponent getHoldingTable(ZrtLoanWtView fundLoanWtLayout) {
        return fundLoanWtLayout.holdingTable;
    }

    public static EditText getLoanNumInput(ZrtLoanWtView fundLoanWtLayout) {
        return fundLoanWtLayout.loanNumInput;
    }

    public static EditText getDealNumInput(ZrtLoanWtView fundLoanWtLayout) {
        return fundLoanWtLayout.dealNumInput;
    }

    public static EditText getMarketizeRcqxInput(ZrtLoanWtView fundLoanWtLayout) {
        return fundLoanWtLayout.marketizeRcqxInput;
    }

    public static EditText getMarketizeRateInput(ZrtLoanWtView fundLoanWtLayout) {
        return fundLoanWtLayout.marketizeRateInput;
    }

}
