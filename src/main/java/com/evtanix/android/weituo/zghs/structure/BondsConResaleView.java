/*
 * Implements the form side of the bond resale contract. onFinishInflate binds the widgets, sets up
 * the search panel and the custom keyboard, and measures the header once for the nested scroll and
 * table heights, so it must finish before setBuilder or any setter is called. Clicks on the code
 * or name open the stock search, and a chosen StockRowData goes to the presenter through setStock
 * and is also kept in selectedBond. The sub, add and confirm clicks go to presenter methods after
 * local empty-field checks. A back-key listener is installed on the title bar while the page is in
 * the foreground, so that back first closes an open search panel.
 */
package com.evtanix.android.weituo.zghs.structure;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.constraintlayout.widget.Group;

import com.evtanix.android.component.listview.ListNestedScrollView;
import com.evtanix.android.component.search.TransactionSearchStockLayout;
import com.evtanix.android.component.slidetable.impl.NormalTableComponent;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.view.TitleBar;
import com.evtanix.android.view.base.mvp.impl.MBaseMVPViewConstraintLayout;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinUtils;

import java.util.List;

import unnamed.BondsConResaleContract;
import unnamed.DecimalInputFilter;
import unnamed.DialogItem;
import unnamed.DialogFactory;
import unnamed.HandlerUtils;
import unnamed.HexinKeyboard;
import unnamed.SoftKeyboard;
import unnamed.BackAction;
import unnamed.StockSearchComponent;
import unnamed.StockRowData;

/**
 * Trade form for one bond: code/name, optional price, quantity and available amount. The selected
 * StockRowData is what the confirm dialog passes to the presenter.
 */
public class BondsConResaleView extends MBaseMVPViewConstraintLayout<BondsConResaleContract.Presenter> implements BondsConResaleContract.View, View.OnClickListener {
    public TextView bondNameView;

    public TextView bondCodeView;

    public EditText priceEdit;

    public EditText tradeNumEdit;

    public TextView availQuantityView;

    public TextView confirmButton;

    public Group priceGroup;

    public View subButton;

    public View addButton;

    public ListNestedScrollView scrollView;
    public NormalTableComponent tableComponent;
    /**
     * Kept so hideConfirmDialog can dismiss it, and reset to null by the dialog's dismiss
     * listener.
     */
    public Dialog confirmDialog;

    public StockSearchComponent searchPanel;
    public HexinKeyboard keyboardHelper;

    /**
     * Set only by onStockSelected and cleared by clearData; the setters such as setBondCode leave
     * it untouched, so it may be null while the fields show text.
     */
    public StockRowData selectedBond;

    /**
     * Created in initSearchPanel, attached to the title bar in onPageForeground and removed in
     * onPageBackground.
     */
    public TitleBar.OnBackActionOnTopListener mOnBackActionOnTopListener;

    public BondsConResaleView(Context context) {
        super(context);
    }

    public BondsConResaleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BondsConResaleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setBondName(String name) {
        bondNameView.setText(name);
        // A name means a bond is loaded, so the sub and add buttons are enabled here, while
        // setBondCode only changes the text.
        changeSubAddViewState(true);
    }

    @Override
    public void setBondCode(String code) {
        bondCodeView.setText(code);
    }

    @Override
    public void setBondPrice(String price) {
        // The filters are replaced before setText because TextView applies its input filters to
        // setText too, so the decimal limit derived from the incoming price (with 3 passed to
        // getDecimalNum) and a 12-character cap both apply.
        priceEdit.setFilters(new InputFilter[]{new DecimalInputFilter().create(HexinUtils.getDecimalNum(price, 3)), new InputFilter.LengthFilter(12)});
        priceEdit.setText(price);
    }

    @Override
    public void setResaleBondPrice(String resaleBondPrice) {
        // Unlike setBondPrice, this keeps the current filters, so the value must fit the decimal
        // limit already in place.
        priceEdit.setText(resaleBondPrice);
    }

    @Override
    public void setTradeNum(String tradeNum) {
        tradeNumEdit.setText(tradeNum);
    }

    @Override
    public void setAvailableQuantity(String availableQuantity) {
        availQuantityView.setText(availableQuantity);
    }

    @Override
    public void changeSubAddViewState(boolean enable) {
        subButton.setEnabled(enable);
        addButton.setEnabled(enable);
        // Both states use ThemeManager-resolved drawables: red when enabled and grey when
        // disabled.
        tradeNumEdit.setBackgroundResource(enable ? ThemeManager.getDrawableRes(getContext(), com.evtanix.lib.hxui.R.drawable.hxui_round_rect_red_hide_left_right) : ThemeManager.getDrawableRes(getContext(), com.evtanix.lib.hxui.R.drawable.hxui_round_rect_grey_hide_left_right));
    }

    @Override
    public String getBondName() {
        return bondNameView.getText().toString();
    }

    @Override
    public String getBondCode() {
        return bondCodeView.getText().toString();
    }

    @Override
    public String getBondPrice() {
        return priceEdit.getText().toString();
    }

    @Override
    public String getTradeNum() {
        return tradeNumEdit.getText().toString();
    }

    @Override
    public String getAvailQuantity() {
        return availQuantityView.getText().toString();
    }

    @Override
    public StockRowData getBondInfo() {
        return selectedBond;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        bondNameView = findViewById(R.id.tv_bond_name);
        bondNameView.setOnClickListener(this);
        bondCodeView = findViewById(R.id.tv_bond_code);
        bondCodeView.setOnClickListener(this);
        priceEdit = findViewById(R.id.et_resale_price);
        // Starts at 3 decimal places and 12 characters until setBondPrice replaces the filters.
        priceEdit.setFilters(new InputFilter[]{new DecimalInputFilter().create(3), new InputFilter.LengthFilter(12)});
        priceGroup = findViewById(R.id.gp_resale_price);
        subButton = findViewById(R.id.vw_num_sub);
        subButton.setOnClickListener(this);
        addButton = findViewById(R.id.vw_num_add);
        addButton.setOnClickListener(this);
        tradeNumEdit = findViewById(R.id.et_input_num);
        availQuantityView = findViewById(R.id.tv_zghs_aval_num);
        confirmButton = findViewById(R.id.tv_btn);
        confirmButton.setOnClickListener(this);
        // The sub and add buttons start disabled and are enabled only by setBondName.
        changeSubAddViewState(false);
        tableComponent = findViewById(R.id.ntc_holding);
        scrollView = findViewById(R.id.lnsv);
        // The scroll view is given the table's RecyclerView so it can coordinate nested scrolling
        // with it.
        scrollView.setSlidingRecyclerView(tableComponent.getRecycleView());
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself first, so the measurement runs on the first layout
                // pass only.
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int height = findViewById(R.id.cl_headview).getHeight();
                scrollView.setTopViewHeight(height);
                tableComponent.setExpectedHeight(scrollView.getHeight());
                // Example: a 300px header in a 1200px scroll view gives the table an expected
                // height of 1200 and an empty-state height of 900.
                tableComponent.setEmptyHeight(scrollView.getHeight() - height);
            }
        });
        // These must come after the widgets are bound, because initKeyboard binds priceEdit and
        // tradeNumEdit.
        initSearchPanel();
        initKeyboard(getContext());
    }

    @Override
    public void setBuilder(@NonNull ResaleViewBuilder builder) {
        // The visibility values go straight to the widgets; labels change only when the builder
        // carries a LabelBuilder.
        priceGroup.setVisibility(builder.priceVisibility);
        tableComponent.setVisibility(builder.tableVisibility);
        ResaleViewBuilder.LabelBuilder textBuilder = builder.texts;
        if (textBuilder != null) {
            setTextShow(textBuilder);
        }
    }

    private void setTextShow(@NonNull ResaleViewBuilder.LabelBuilder labelTexts) {
        ((TextView) findViewById(R.id.tv_code_label)).setText(labelTexts.codeLabel);
        bondNameView.setHint(labelTexts.nameHint);
        ((TextView) findViewById(R.id.tv_tradevolume_label)).setText(labelTexts.tradeLabel);
        tradeNumEdit.setHint(labelTexts.tradeHint);
        ((TextView) findViewById(R.id.tv_zghs_avail_label)).setText(labelTexts.availLabel);
        confirmButton.setText(labelTexts.buttonText);
        // The column count and names are set only when the labels supply column names; otherwise
        // the table keeps its current columns.
        if (labelTexts.columnNames != null) {
            tableComponent.setColumnNum(labelTexts.columnNames.length);
            tableComponent.setLocalColumnList(labelTexts.columnNames);
        }
    }

    @Override
    public void onClick(View v) {
        // Every click hides the custom keyboard before it is handled.
        hideSoftKeyboard();
        if (v == bondCodeView || v == bondNameView) {
            // The search starts with the current code text as its query, and the panel is moved up
            // by 48dp when the presenter asks for it.
            searchPanel.search(bondCodeView.getText().toString());
            if (getPresenter().shouldShiftPanel()) {
                searchPanel.setOffsetY(-getContext().getResources().getDimensionPixelSize(R.dimen.hxui_dp_48));
            }
        } else if (v == subButton) {
            // adjustNum takes true for the sub button and false for the add button.
            getPresenter().adjustNum(true);
        } else if (v == addButton) {
            getPresenter().adjustNum(false);
        } else if (v == confirmButton) {
            this.submitTrade();
        }
    }

    public void showTipDialog(String content) {
        // Uses an empty title.
        showTipDialog("", content);
    }

    @Override
    public void showTipDialog(String title, String content) {
        DialogFactory.showTipDialog(getContext(), title, content, "", null);
    }

    @Override
    public void showConfirmDialog(String title, List<DialogItem> items) {
        confirmDialog = DialogFactory.showList(getContext(), title, items, null, null, null, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only the positive button confirms, and it passes the bond chosen in the search;
                // every button then dismisses the dialog.
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    getPresenter().confirmTrade(selectedBond);
                }
                dialog.dismiss();
            }
        }, dialog -> confirmDialog = null);
    }

    @Override
    public void hideConfirmDialog() {
        // The guard makes repeated calls harmless once the dialog has been dismissed or was never
        // shown.
        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
            confirmDialog = null;
        }
    }

    @Override
    public void clearData() {
        // Clearing the selection keeps a later confirm from reusing the old bond, and the sub and
        // add buttons are disabled again.
        selectedBond = null;
        bondCodeView.setText("");
        bondNameView.setText("");
        priceEdit.setText("");
        tradeNumEdit.setText("");
        availQuantityView.setText("");
        changeSubAddViewState(false);
    }

    @Override
    public void onPageBackground() {
        hideSoftKeyboard();
        if (MiddlewareProxy.getUiManager() != null && MiddlewareProxy.getUiManager().getTitleBar() != null) {
            MiddlewareProxy.getUiManager().getTitleBar().removeOnBackActionOnTopListener();
        }

        // The search panel is backgrounded unless the current state reported by getHexin equals 5.
        if (MiddlewareProxy.getHexin() != null && MiddlewareProxy.getHexin().getCurrentState() != 5) {
            searchPanel.onBackground();
        }
    }

    @Override
    public void onPageForeground() {
        if (MiddlewareProxy.getUiManager() != null && MiddlewareProxy.getUiManager().getTitleBar() != null) {
            MiddlewareProxy.getUiManager().getTitleBar().setOnBackActionOnTopListener(mOnBackActionOnTopListener);
        }
    }

    @Override
    public void removePresenter() {
        // The search panel is released together with the presenter.
        super.removePresenter();
        searchPanel.onBackground();
        searchPanel.release();
    }

    @Override
    public void clearSearchState() {
        searchPanel.onBackground();
        searchPanel.release();
    }

    private void initSearchPanel() {
        searchPanel = new StockSearchComponent(getContext(), 1);
        mOnBackActionOnTopListener = new TitleBar.OnBackActionOnTopListener() {
            @Override
            public boolean onBackAction() {
                // While the panel is showing, back dismisses it and returns true to consume the
                // key; the release and a BackAction(1) follow 200ms later. When the panel is
                // hidden, returning false lets normal back handling run.
                if (searchPanel.isShowing()) {
                    searchPanel.dismiss();
                    HandlerUtils.postDelayed(BondsConResaleView.this, new Runnable() {
                        @Override
                        public void run() {
                            searchPanel.release();
                            MiddlewareProxy.executorAction(new BackAction(1));
                        }
                    }, 200L);
                    return true;
                }
                return false;
            }
        };
        searchPanel.setOnStockSelectedListener(new TransactionSearchStockLayout.OnStockSelectedListener() {
            @Override
            public void onSelect(Object itemInfo, boolean isShowAll) {
                // Only StockRowData items are accepted, and any other selection type is ignored.
                if (itemInfo instanceof StockRowData) {
                    onStockSelected((StockRowData) itemInfo, isShowAll);
                }
            }
        });
        searchPanel.setOnStockClickListener(new TransactionSearchStockLayout.OnStockClickListener() {
            @Override
            public void onStockClick(Object stock) {
                if (stock instanceof StockRowData) {
                    // A direct click counts as isShowAll true, so the clicked stock is always
                    // recorded.
                    onStockSelected((StockRowData) stock, true);
                }
            }
        });
    }

    private void initKeyboard(@NonNull Context context) {
        // Guards against binding a second keyboard when the view is inflated again.
        if (keyboardHelper != null) {
            return;
        }
        keyboardHelper = new HexinKeyboard(context);

        final HexinKeyboard.InputBinding etPrice = new HexinKeyboard.InputBinding(priceEdit, 13);
        keyboardHelper.addBinding(etPrice);

        final HexinKeyboard.InputBinding etTradeNum = new HexinKeyboard.InputBinding(tradeNumEdit, 3);
        keyboardHelper.addBinding(etTradeNum);

        SoftKeyboard.ImeActionListener viewListener = new SoftKeyboard.ImeActionListener() {
            @Override
            public void onImeAction(int id, View v) {
                // The IME action on the price field moves focus to the quantity field, and on the
                // quantity field it does nothing.
                if (v == priceEdit) {
                    tradeNumEdit.requestFocus();
                }
            }
        };
        keyboardHelper.setKeyboardListener(viewListener);
    }

    private void onStockSelected(StockRowData stockInfo, boolean isShowAll) {
        // The presenter receives the stock before the panel closes, and the search log and
        // database update happen only when isShowAll is true.
        getPresenter().setStock(stockInfo);
        selectedBond = stockInfo;
        searchPanel.close();
        if (isShowAll) {
            recordStock(stockInfo);
        }
    }

    private void recordStock(StockRowData stockInfo) {
        // Stock info is logged and stored only when HexinUtils accepts it as valid.
        if (HexinUtils.isStockInfoValidate(stockInfo)) {
            MiddlewareProxy.recordSearchLog(stockInfo);
            MiddlewareProxy.updateStockInfoToDb(stockInfo);
        }
    }

    public void hideSoftKeyboard() {
        if (keyboardHelper != null) {
            keyboardHelper.hideKeyboard();
        }
    }

    private void submitTrade() {
        // The checks run in order: code, then price only while the price group is visible, then
        // quantity, and each failure shows that field's hint as the message. Example: with the
        // price group GONE, an empty price never blocks submission.
        if (TextUtils.isEmpty(getBondCode())) {
            showTipDialog(bondNameView.getHint().toString());
            return;
        }
        if (priceGroup.getVisibility() == VISIBLE && TextUtils.isEmpty(priceEdit.getText().toString())) {
            showTipDialog(priceEdit.getHint().toString());
            return;
        }
        if (TextUtils.isEmpty(getTradeNum())) {
            showTipDialog(tradeNumEdit.getHint().toString());
            return;
        }
        getPresenter().submit(getContext());
    }

    //构建一个ViewBuilder用于构建View
    public static class ResaleViewBuilder {
        /**
         * The visibility ints default to 0, which is View.VISIBLE, so any visibility left unset
         * shows its view.
         */
        public LabelBuilder texts;
        public int tableVisibility;
        public int priceVisibility;

        public ResaleViewBuilder setTexts(@NonNull LabelBuilder texts) {
            this.texts = texts;
            return this;
        }

        public ResaleViewBuilder setPriceVisibility(int priceVisibility) {
            this.priceVisibility = priceVisibility;
            return this;
        }

        public ResaleViewBuilder setTableVisibility(int tableVisibility) {
            this.tableVisibility = tableVisibility;
            return this;
        }

        public static class LabelBuilder {
            @StringRes
            public int codeLabel;
            @StringRes
            public int nameHint;
            @StringRes
            public int tradeLabel;
            @StringRes
            public int tradeHint;
            @StringRes
            public int buttonText;
            public String[] columnNames;
            @StringRes
            public int availLabel;

            public LabelBuilder setColumnNames(String[] columnNames) {
                this.columnNames = columnNames;
                return this;
            }

            public LabelBuilder setNameHint(@StringRes int nameHint) {
                this.nameHint = nameHint;
                return this;
            }

            public LabelBuilder setCodeLabel(@StringRes int codeLabel) {
                this.codeLabel = codeLabel;
                return this;
            }

            public LabelBuilder setButtonText(@StringRes int buttonText) {
                this.buttonText = buttonText;
                return this;
            }

            public LabelBuilder setTradeHint(@StringRes int tradeHint) {
                this.tradeHint = tradeHint;
                return this;
            }

            /**
             * The volume label is stored in tradeLabel, which setTextShow puts on the trade-volume
             * label view.
             */
            public LabelBuilder setVolumeLabel(@StringRes int volumeLabel) {
                this.tradeLabel = volumeLabel;
                return this;
            }

            public LabelBuilder setAvailLabel(@StringRes int availLabel) {
                this.availLabel = availLabel;
                return this;
            }
        }
    }
}
