/*
 * Runs a form screen that collects a stock code, a treaty number picked from a dropdown, a rate
 * typed through a custom keyboard, an expiry date from a date picker and a reason from a dropdown,
 * then hands submission to the presenter. User input arrives through onClick, the rate text
 * watcher, the date listener and the stock selector callbacks, and these paths end in
 * checkBtnEnable, which enables the confirm button only when all five fields hold text. Structured
 * data reaching notifyStructData goes to the presenter, which writes results back through
 * setTextByView and opens dialogs through showConfirmDialog or showTipDialog. onFinishInflate must
 * run before anything else, because it assigns every view field and creates the stock selector and
 * keyboard helper that other methods use without null checks.
 */
package com.evtanix.android.weituo.zrt.loan.view;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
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
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.evtanix.android.component.listview.ListNestedScrollView;
import com.evtanix.android.component.slidetable.impl.NormalTableComponent;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.view.TitleBar;
import com.evtanix.android.view.base.mvp.impl.MBaseMVPViewConstraintLayout;
import com.evtanix.android.weituo.component.HexinSpinnerExpandView;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinUtils;

import java.util.Calendar;

import unnamed.DialogFactory;
import unnamed.BackAction;
import unnamed.HandlerUtils;
import unnamed.HexinKeyboard;
import unnamed.NormalTableDataDelegate;
import unnamed.OnItemClickListener;
import unnamed.StockRowData;
import unnamed.StockSearchComponent;
import unnamed.StuffStruct;
import unnamed.StuffTableMessage;
import unnamed.TableModel;
import unnamed.TqljContract;
import unnamed.TqljPresenterImpl;

/**
 * 提前了结视图
 */
public class ZrtLoanTqljView extends MBaseMVPViewConstraintLayout<TqljContract.TqljPresenter>
        implements TqljContract.TqljView, View.OnClickListener, OnItemClickListener, NormalTableDataDelegate {
    public TextView stockCodeView;
    public TextView stockNameView;
    public TextView treatyNumberView;
    /**
     * Rate input: its watcher disables confirm at once when the text is emptied and otherwise
     * reruns the full five-field check.
     */
    public EditText treatyRateEdit;
    public TextView expiryDateView;
    public TextView expiryReasonView;
    public Button confirmButton;
    public NormalTableComponent holdingTable;
    public ListNestedScrollView scrollView;
    /**
     * Assigned fresh by each showDropdown call and set back to null by the popup's dismiss
     * listener.
     */
    public HexinSpinnerExpandView spinnerView;
    /**
     * Replaced on every showDropdown call; the dropdown's item callback dismisses it after a
     * choice is made.
     */
    public PopupWindow popupWindow;
    public HexinKeyboard keyboardHelper;
    /**
     * Registered on the title bar only while the page is in the foreground; it consumes back
     * presses while the stock selector is showing.
     */
    public TitleBar.OnBackActionOnTopListener mOnBackActionOnTopListener;
    public StockSearchComponent stockSelector;
    /**
     * Writes the picked date into the expiry field in the same yyyy/MM/dd form used for the
     * initial value, then rechecks the button.
     */
    public DatePickerDialog.OnDateSetListener dateSetListener;

    public ZrtLoanTqljView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Picks the theme passed to DatePickerDialog: a custom day style when ThemeManager reports
     * theme 0, otherwise the platform Holo panel theme; below SDK 11 it returns 0 and leaves theme
     * resolution to the platform.
     */
    public int getDatePickerTheme() {
        int mStyle;
        if (Build.VERSION.SDK_INT >= 11) {
            if (ThemeManager.getCurrentTheme() == 0) {
                mStyle = R.style.DatePickerDayTheme;
            } else {
                mStyle = android.R.style.Theme_Holo_Panel;
            }
        } else {
            mStyle = 0;
        }
        return mStyle;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Each lookup assumes the inflated layout contains the id; the listener calls that follow
        // dereference the result straight away.
        this.stockCodeView = findViewById(R.id.tv_stock_code);
        this.stockNameView = findViewById(R.id.tv_stockcode_name);
        this.stockCodeView.setOnClickListener(this);
        this.stockNameView.setOnClickListener(this);
        this.treatyNumberView = findViewById(R.id.tv_treaty_number);
        this.treatyNumberView.setOnClickListener(this);
        this.treatyRateEdit = findViewById(R.id.tv_treaty_rate);
        this.treatyRateEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty rate can disable the button directly, since it would fail the
                // five-field check anyway; any other text needs the full check.
                if (TextUtils.isEmpty(s)) {
                    confirmButton.setEnabled(false);
                } else {
                    checkBtnEnable();
                }
            }
        });
        this.expiryDateView = findViewById(R.id.tv_expiry_date);
        // Prefilled with today's date, so the expiry field starts non-empty and the date picker
        // first opens on today.
        this.expiryDateView.setText(this.getTodayTimeString());
        this.expiryDateView.setOnClickListener(this);
        this.expiryReasonView = findViewById(R.id.tv_expiry_reason);
        this.expiryReasonView.setOnClickListener(this);
        this.confirmButton = findViewById(R.id.btn_confirm);
        this.confirmButton.setOnClickListener(this);
        // Starts disabled; afterwards only checkBtnEnable and the rate watcher change this state.
        this.confirmButton.setEnabled(false);

        this.holdingTable = findViewById(R.id.ntc_holding);
        holdingTable.setOnItemClickListener(this);
        holdingTable.setNormalTableDataDelegatListener(this);
        this.scrollView = findViewById(R.id.lnsv);
        scrollView.setSlidingRecyclerView(holdingTable.getRecycleView());
        // Runs once after the first layout pass, when sizes are known: the listener removes itself
        // first so later layouts do not repeat it, then the confirm button's height becomes the
        // scroll view's top-view height and the table is told to expect the scroll view's full
        // height.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                ZrtLoanTqljView.this.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                View confirm = findViewById(R.id.btn_confirm);
                int height = confirm.getHeight();
                scrollView.setTopViewHeight(height);
                holdingTable.setExpectedHeight(scrollView.getHeight());
            }
        });
        this.dateSetListener = (datePicker, year, month, dayOfMonth) -> {
            String timeResult = formatDate(year, month, dayOfMonth);
            expiryDateView.setText(timeResult);
            checkBtnEnable();
        };
        // The keyboard binding needs treatyRateEdit, which is already assigned above, so this call
        // must stay after the field lookups.
        this.initStockSelector();
        this.initKeyboardHelper(getContext());
    }

    @Override
    public void notifyStructData(StuffStruct structData) {
        if (structData == null) {
            return;
        }
        if (structData instanceof StuffTableStruct) {
            this.getPresenter().onStructDataReceived((StuffTableStruct) structData);
        } else if (structData instanceof StuffTableMessage) {
            StuffTableMessage tip = (StuffTableMessage) structData;
            this.showTipDialog(tip.getCaption(), tip.getContent());
        }
    }

    @Override
    public void notifySlideTableModel(TableModel slideTableModel) {
    }

    /**
     * 提交请求
     */
    private void submitIfValid() {
        // Checks fields in screen order and stops at the first empty one, showing that field's
        // hint as the message, so only one problem is reported per tap; for the stock the hint
        // comes from the name view, not the code view.
        if (TextUtils.isEmpty(this.stockCodeView.getText().toString())) {
            this.showTipDialog(this.stockNameView.getHint().toString());
        } else if (TextUtils.isEmpty(this.treatyNumberView.getText().toString())) {
            this.showTipDialog(this.treatyNumberView.getHint().toString());
        } else if (TextUtils.isEmpty(this.treatyRateEdit.getText().toString())) {
            this.showTipDialog(this.treatyRateEdit.getHint().toString());
        }else if (TextUtils.isEmpty(this.expiryDateView.getText().toString())) {
            this.showTipDialog(this.expiryDateView.getHint().toString());
        } else if (TextUtils.isEmpty(this.expiryReasonView.getText().toString())) {
            this.showTipDialog(this.expiryReasonView.getHint().toString());
        }else {
            this.getPresenter().submit();
        }
    }

    private String getTodayTimeString() {
        // Calendar.MONTH is zero-based, matching what formatDate expects, so no adjustment is made
        // here.
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        return this.formatDate(year, month, day);
    }

    @Override
    public void onItemClick(int index) {
        // Passes the holding table's current model and the row index to the presenter, then
        // scrolls the page back to its top.
        this.getPresenter().onHoldingItemClick(this.holdingTable.getAdapter().getTableModel()
                , index);
        this.scrollView.scrollTo(0, 0);
    }

    @Override
    public void onClick(View view) {
        // The custom keyboard is hidden first, whichever view was clicked.
        this.hideSoftKeyboard();
        if (view == this.stockCodeView || view == this.stockNameView) {
            // Tapping either the code or the name opens the stock search with the current code
            // text as the query.
            this.stockSelector.search(this.stockCodeView.getText().toString());
        } else if (view == this.confirmButton) {
            this.submitIfValid();
        } else if (view == this.treatyNumberView) {
            // The dropdown opens only when the presenter has at least one treaty number; otherwise
            // the tap does nothing.
            if (null != this.getPresenter().getTreatyNumbers() && this.getPresenter().getTreatyNumbers().length > 0) {
                this.showDropdown(this.getPresenter().getTreatyNumbers(), this.treatyNumberView);
            }
        } else if (view == this.expiryDateView) {
            this.showDatePicker("选择终止日期");
        } else if (view == this.expiryReasonView) {
            TqljPresenterImpl.ExpiryReasonList reasons = this.getPresenter().getExpiryReasons();
            // Likewise the reason dropdown needs a non-null list with a positive count.
            if (null != reasons && reasons.count > 0) {
                this.showDropdown(reasons.items, expiryReasonView);
            }
        }
    }

    /**
     * 列表弹出
     */
    private void showDropdown(String[] items, TextView textView) {
        // Builds a new spinner and popup on every call; the chosen item is written into the given
        // text view, and for the treaty field the position is also passed to onItemClick, treating
        // the dropdown position as a holding-table row index.
        spinnerView = (HexinSpinnerExpandView) LayoutInflater.from(this.getContext()).inflate(R.layout.component_weituo_login_yyb_list, null);
        spinnerView.setTag(textView.getTag());
        spinnerView.setAdapter(this.getContext(), items, 0, (parent, view, position, id, data) -> {
            textView.setText(items[position]);
            checkBtnEnable();
            if (textView == treatyNumberView) {
                onItemClick(position);
            }
            if (null != this.popupWindow && this.popupWindow.isShowing()) {
                this.popupWindow.dismiss();
            }
        });
        popupWindow = new PopupWindow(textView);
        float marginLeft = this.getResources().getDimension(R.dimen.weituo_login_popwindow_margin_left);
        float marginTop = this.getResources().getDimension(R.dimen.weituo_login_popwindow_margin_top);
        // The popup is widened by one margin on each side and shifted left by one margin, so it
        // overhangs the anchor equally on both edges; a 300px field with a 10px margin gives a
        // 320px popup starting 10px to its left, raised by the top margin.
        int offsetX = (int) marginLeft;
        popupWindow.setWidth(textView.getWidth() + (int) (2.0F * marginLeft));
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A non-null background together with outside-touchable and focusable lets a tap outside
        // the popup dismiss it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setContentView(this.spinnerView);
        popupWindow.showAsDropDown(textView, -offsetX, -(int) marginTop);
        // On dismissal the spinner's data is cleared and the field nulled, so the next
        // showDropdown starts from a new spinner.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                ZrtLoanTqljView.this.spinnerView.clearData();
                spinnerView = null;
            }
        });
    }

    private void showDatePicker(String title) {
        // Slashes are stripped so the stored yyyy/MM/dd text becomes the eight-digit form that
        // createDatePickerDialog parses.
        DatePickerDialog mDatePickerDialogDay = this.createDatePickerDialog(this.expiryDateView.getText().toString().replace("/", ""), this.dateSetListener);
        // The dialog is not shown while the host activity is finishing; this cast requires the
        // view's context to be an Activity.
        if (((Activity) this.getContext()).isFinishing()) {
            return;
        }
        if (null != mDatePickerDialogDay) {
            mDatePickerDialogDay.setTitle(title);
            mDatePickerDialogDay.show();
        }
    }

    /**
     * Expects a zero-based month, as Calendar and DatePickerDialog supply, adds one and pads month
     * and day to two digits; month 0 and day 7 give the year followed by "/01/07".
     */
    private String formatDate(int year, int month, int day) {
        StringBuilder sb = new StringBuilder();
        sb.append(year);
        sb.append("/");
        sb.append(this.padTwoDigits(month + 1));
        sb.append("/");
        sb.append(this.padTwoDigits(day));
        return sb.toString();
    }

    /**
     * Adds one leading zero below 10: 7 becomes "07" and 12 stays "12".
     */
    public static String padTwoDigits(int num) {
        return num >= 10 ? String.valueOf(num) : "0" + String.valueOf(num);
    }

    /**
     * Reads a yyyyMMdd string by fixed positions: characters 0-3 are the year, 4-5 the month
     * (turned back to zero-based, so "03" gives index 2) and 6-7 the day. An empty string, text
     * shorter than eight characters or non-digits fall back to today's date, since the substring
     * and parse exceptions are caught.
     */
    private DatePickerDialog createDatePickerDialog(String dateStr, DatePickerDialog.OnDateSetListener onDateSetListener) {
        DatePickerDialog mDatePickerDialogDay = null;
        int year = 0;
        int month = 0;
        int dayOfMonth = 0;

        Calendar calendar = null;
        if (!TextUtils.isEmpty(dateStr)) {
            try {
                year = Integer.parseInt(dateStr.substring(0, 4));
                month = Integer.parseInt(dateStr.substring(4, 6)) - 1;
                dayOfMonth = Integer.parseInt(dateStr.substring(6, 8));
            } catch (Exception e) {
                calendar = Calendar.getInstance();
                year = calendar.get(Calendar.YEAR);
                month = calendar.get(Calendar.MONTH);
                dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
            }
            mDatePickerDialogDay = new DatePickerDialog(this.getContext()
                    , this.getDatePickerTheme()
                    , onDateSetListener
                    , year
                    , month
                    , dayOfMonth);
        } else {
            calendar = Calendar.getInstance();
            year = calendar.get(Calendar.YEAR);
            month = calendar.get(Calendar.MONTH);
            dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
            mDatePickerDialogDay = new DatePickerDialog(this.getContext()
                    , this.getDatePickerTheme()
                    , onDateSetListener
                    , year
                    , month
                    , dayOfMonth);
        }
        return mDatePickerDialogDay;
    }

    @Override
    public void onPageForeground() {
        if (MiddlewareProxy.getUiManager() != null
                && MiddlewareProxy.getUiManager().getTitleBar() != null) {
            MiddlewareProxy.getUiManager().getTitleBar().setOnBackActionOnTopListener(mOnBackActionOnTopListener);
        }
    }

    @Override
    public void onPageBackground() {
        // Mirrors onPageForeground by removing the back listener; the stock selector is told it
        // went to the background unless the current state reported by getHexin is 5.
        this.hideSoftKeyboard();
        if (MiddlewareProxy.getUiManager() != null
                && MiddlewareProxy.getUiManager().getTitleBar() != null) {
            MiddlewareProxy.getUiManager().getTitleBar().removeOnBackActionOnTopListener();
        }
        if (MiddlewareProxy.getHexin() != null && MiddlewareProxy.getHexin().getCurrentState() != 5) {
            this.stockSelector.onBackground();
        }
    }

    @Override
    public void setTextByView(int viewId, String value) {
        // Posts the update to the UI thread; the stock code view is hidden whenever its new value
        // is empty and shown otherwise, and the button is rechecked even when no view has the id.
        // The cast assumes the id names a TextView.
        HandlerUtils.runOnUiThread(() -> {
            View view = ZrtLoanTqljView.this.findViewById(viewId);
            if (view != null) {
                TextView textView = (TextView) view;
                textView.setText(value);
                if (viewId == R.id.tv_stock_code) {
                    view.setVisibility(TextUtils.isEmpty(value) ? View.GONE : View.VISIBLE);
                }
            }
            ZrtLoanTqljView.this.checkBtnEnable();
        });
    }

    @Override
    public String getTextByView(int viewId) {
        // Returns an empty string, never null, when no view has the id; unlike setTextByView it
        // reads the view directly on the calling thread.
        String text = "";
        View view = ZrtLoanTqljView.this.findViewById(viewId);
        if (view != null) {
            TextView textView = (TextView) view;
            text = textView.getText().toString();
        }
        return text;
    }

    @Override
    public Context getViewContext() {
        return getContext();
    }

    private void initStockSelector() {
        this.stockSelector = new StockSearchComponent(getContext(), 1);
        // When the selector is showing, dismisses it, releases it and runs a BackAction after a
        // 200 ms delay, and returns true to consume the press; otherwise returns false so normal
        // back handling proceeds.
        this.mOnBackActionOnTopListener = () -> {
            if (ZrtLoanTqljView.this.stockSelector.isShowing()) {
                ZrtLoanTqljView.this.stockSelector.dismiss();
                HandlerUtils.postDelayed(ZrtLoanTqljView.this, () -> {
                    ZrtLoanTqljView.this.stockSelector.release();
                    MiddlewareProxy.executorAction(new BackAction(1));
                }, 200L);
                return true;
            }
            return false;
        };
        // A selection writes the code, rechecks the button, then notifies the presenter and closes
        // the selector, recording the stock only when isSelect is true.
        this.stockSelector.setOnStockSelectedListener((itemInfo, isSelect) -> {
            if (itemInfo instanceof StockRowData) {
                StockRowData stockInfo = (StockRowData) itemInfo;
                stockCodeView.setText(stockInfo.stockCode);
                checkBtnEnable();
                ZrtLoanTqljView.this.handleStockSelected(stockInfo, isSelect);
            }
        });
        // The click path does not write the code view itself and always records the stock.
        ZrtLoanTqljView.this.stockSelector.setOnStockClickListener(data -> {
            if (data instanceof StockRowData) {
                handleStockSelected((StockRowData) data, true);
            }
        });
    }

    private void initKeyboardHelper(@NonNull Context context) {
        // The guard keeps a second call from creating another keyboard and adding a duplicate
        // binding.
        if (this.keyboardHelper != null) {
            return;
        }
        this.keyboardHelper = new HexinKeyboard(context);
        HexinKeyboard.InputBinding binding = new HexinKeyboard.InputBinding(treatyRateEdit, 2);
        this.keyboardHelper.addBinding(binding);
    }

    private void handleStockSelected(StockRowData stock, boolean needRecord) {
        // The presenter is told before the selector closes; needRecord decides whether the stock
        // is also logged and stored.
        this.getPresenter().onStockSelected(stock);
        this.stockSelector.close();
        if (needRecord) {
            recordSelectedStock(stock);
        }
    }

    private void recordSelectedStock(StockRowData stock) {
        // Only stocks accepted by HexinUtils.isStockInfoValidate reach recordSearchLog and
        // updateStockInfoToDb.
        if (HexinUtils.isStockInfoValidate(stock)) {
            MiddlewareProxy.recordSearchLog(stock);
            MiddlewareProxy.updateStockInfoToDb(stock);
        }
    }

    public void hideSoftKeyboard() {
        if (this.keyboardHelper != null) {
            this.keyboardHelper.hideKeyboard();
        }
    }

    @Override
    public void showConfirmDialog(String title, String content) {
        // Builds the dialog on the UI thread; only the OK button calls confirmSubmit, both buttons
        // dismiss it, and the ok_btn and cancel_btn ids must exist in the dialog DialogFactory
        // returns.
        HandlerUtils.runOnUiThread(() -> {
            String okStr = getResources().getString(R.string.ok_str);
            String cancelStr = getResources().getString(R.string.button_cancel);
            Dialog dialog = DialogFactory.createDialog(getContext(), title, content, cancelStr, okStr);
            ((Button) dialog.findViewById(R.id.ok_btn)).setOnClickListener(v -> {
                this.getPresenter().confirmSubmit();
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            });
            ((Button) dialog.findViewById(R.id.cancel_btn)).setOnClickListener(v -> {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        });
    }

    @Override
    public void showTipDialog(String title, String content) {
        HandlerUtils.runOnUiThread(() -> {
            // Passes empty button text and a null listener to DialogFactory, which handles the
            // button's label and action.
            DialogFactory.showTipDialog(this.getContext(), title, content, "", null);
        });
    }

    public void showTipDialog(String content) {
        // Uses an empty title; submitIfValid calls this to show the hint of the first empty field.
        this.showTipDialog("", content);
    }

    private void checkBtnEnable() {
        // Enables confirm only when all five fields hold text; submitIfValid repeats these checks
        // when tapped and shows the first empty field's hint instead of submitting.
        if (TextUtils.isEmpty(this.stockCodeView.getText())
                || TextUtils.isEmpty(this.treatyNumberView.getText().toString())
                || TextUtils.isEmpty(this.treatyRateEdit.getText().toString())
                || TextUtils.isEmpty(this.expiryDateView.getText().toString())
                || TextUtils.isEmpty(this.expiryReasonView.getText().toString())
        ) {
            this.confirmButton.setEnabled(false);
        } else {
            this.confirmButton.setEnabled(true);
        }
    }
}
