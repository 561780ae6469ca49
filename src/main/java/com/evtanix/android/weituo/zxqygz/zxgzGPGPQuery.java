/*
 * A stock query table page: a code field with its own keyboard, a suggestion adapter and a
 * recent-search log panel drive paged list requests sent through MiddlewareProxy.request(3305,
 * 21802, ...). A typed or chosen code becomes a Message to MessageHandler, which closes the panel
 * and requests rows 0..19 for that code with the current directionCode. When scrolling leaves the
 * loaded window, requestByScroll sends a page built by getRequestText, which uses up a scroll
 * position stored by savePageState. init, run from onFinishInflate, must come before any handler
 * because it creates the views, adapters and keyboard they use, and onRemove sets the keyboard to
 * null.
 */
package com.evtanix.android.weituo.zxqygz;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.weituo.base.WeiTuoColumnDragableTable;
import com.evtanix.android.weituo.component.HexinSpinnerExpandView;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.R;

import java.util.regex.Pattern;

import unnamed.AppConfig;
import unnamed.TitleStruct;
import unnamed.SearchLogAdapter;
import unnamed.HexinKeyboard;
import unnamed.PageListener;
import unnamed.SearchKeyboardListener;
import unnamed.AnimationListener;
import unnamed.SearchItemClickListener;
import unnamed.KeyListener;
import unnamed.SearchTextWatcher;
import unnamed.HexinEnvironment;
import unnamed.BackAction;
import unnamed.StockRowData;
import unnamed.ConfigReader;
import unnamed.StockListAdapter;
import unnamed.StringUtils;

public class zxgzGPGPQuery extends WeiTuoColumnDragableTable implements View.OnClickListener, View.OnTouchListener,
        PopupWindow.OnDismissListener, HexinSpinnerExpandView.OnSpinnerItemClickListener, PageListener {
    /**
     * With matches() the whole string must be digits and at least one character long: "600000"
     * passes, while "" and "12a" fail.
     */
    private static final Pattern numberPattern = Pattern.compile("[0-9]\\d*");
    /**
     * The index is the popup position: 0 shows the first label and sets directionCode "B", and 1
     * shows the second and sets "S".
     */
    private static final String[] directionTexts = {"买", "卖"};
    private RelativeLayout searchPanel = null;
    private ImageView clearButton = null;
    private AutoCompleteTextView stockCodeInput;
    private ListView searchLogList;
    private HexinKeyboard keyboardHelper;
    private Animation slideAnimation;
    private SearchLogAdapter searchLogAdapter;
    private StockListAdapter suggestionAdapter;
    /**
     * Set to true in MessageHandler case 2 just before the field's text is replaced, and read
     * through isPendingSearch.
     */
    private boolean pendingSearch = false;
    /**
     * Makes request() send the initial unfiltered query only once per instance while logged in.
     */
    private boolean hasRequested = false;
    private MessageHandler messageHandler = new MessageHandler();
    private RelativeLayout modeLayout;
    private TextView directionText;
    private PopupWindow popupWindow;
    private HexinSpinnerExpandView spinnerView;
    /**
     * Stays empty unless init sees qsid "166" and sets "B". It is sent as ctrlvalue_3 in every
     * list request.
     */
    private String directionCode = "";
    /**
     * Read only by getRequestText, which sends it only when it is exactly 6 characters long.
     */
    private String queryText;
    /**
     * The last popup position picked. It starts at 0, which matches the default "B".
     */
    private int selectedIndex = 0;
    private AdapterView.OnItemClickListener itemClickListener = new SearchItemClickListener(this);

    /**
     * These static accessors expose private fields and methods to code that holds an instance.
     * Each setter returns the value it just stored.
     */
    public static ListView getSearchLogList(zxgzGPGPQuery query) {
        return query.searchLogList;
    }

    public static String setQueryText(zxgzGPGPQuery query, String text) {
        query.queryText = text;
        return text;
    }

    public static void recordSearch(zxgzGPGPQuery query, StockRowData stockRowData) {
        query.saveSearchRecord(stockRowData);
    }

    public static void sendSearchMessage(zxgzGPGPQuery query, String text, int what) {
        query.postSearchMessage(text, what);
    }

    public static boolean setPendingSearch(zxgzGPGPQuery query, boolean pending) {
        query.pendingSearch = pending;
        return pending;
    }

    public static SearchLogAdapter getSearchLogAdapter(zxgzGPGPQuery query) {
        return query.searchLogAdapter;
    }

    public static StockListAdapter getSuggestionAdapter(zxgzGPGPQuery query) {
        return query.suggestionAdapter;
    }

    public static AutoCompleteTextView getStockCodeInput(zxgzGPGPQuery query) {
        return query.stockCodeInput;
    }

    public static boolean consumeBackKey(zxgzGPGPQuery query) {
        return query.handleBackKey();
    }

    public static boolean isPendingSearch(zxgzGPGPQuery query) {
        return query.pendingSearch;
    }

    public static void notifyStockNotFound(zxgzGPGPQuery query) {
        query.showNotFoundToast();
    }

    public zxgzGPGPQuery(Context context) {
        super(context);
    }

    public zxgzGPGPQuery(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        init();
    }

    @Override
    protected void initTheme() {
        super.initTheme();
        AutoCompleteTextView searchText = (AutoCompleteTextView) findViewById(R.id.id_search_stockcode);
        searchText.setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
        searchText.setHintTextColor(ThemeManager.getColor(getContext(), R.color.text_light_color));
        searchText.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.weituo_searchbox_bg));
    }

    /**
     * Builds a page request around the visible rows. For example, with rows 30..39 visible, start
     * = 30 - 8 = 22 and count = min(9 + 16, 20) = 20. Count exceeds 20 only to reach the last
     * visible row.
     */
    private String getRequestText() {
        int start;
        int count;
        if (this.model != null && this.model.rowCount > 0) {
            int firstVisiblePosition = this.dragableListView.getFirstVisiblePosition();
            int lastVisiblePosition = this.dragableListView.getLastVisiblePosition();
            start = Math.max(firstVisiblePosition - 8, 0);
            count = Math.max(Math.min(lastVisiblePosition - firstVisiblePosition + 16, 20), lastVisiblePosition - start + 1);
        } else {
            count = 20;
            start = 0;
        }
        // A saved scroll position takes precedence over the visible range
        AppConfig scrollState = ((HexinApplication) getContext().getApplicationContext()).getAppConfig();
        // -1 means no saved position. A saved one replaces the computed start once but keeps the count.
        if (scrollState != null && scrollState.savedPosition != -1) {
            start = scrollState.savedPosition;
            scrollState.savedPosition = -1;
        }
        // A queryText such as "60000" (5 characters) is sent as an empty code, so the scroll page
        // is then unfiltered.
        return String
                .format("ctrlcount=4\nctrlid_0=2102\nctrlvalue_0=%s\nctrlid_1=36694\nctrlvalue_1=%s\nctrlid_2=36695\nctrlvalue_2=%s\nctrlid_3=36866\nctrlvalue_3=%s",
                        queryText != null && queryText.length() == 6 ? queryText : "", start, count, directionCode);
    }

    public boolean isDigital(String str) {
        return numberPattern.matcher(str).matches();
    }

    /**
     * Clears the field, closes the panel, then reloads the unfiltered first page of 20 rows.
     */
    private void resetSearch() {
        this.stockCodeInput.setText("");
        setSearchPanelVisible(false, null);
        requestSearchList("", 0, 20);
    }

    private void showNotFoundToast() {
        // The rejected code is cleared before the toast, so it does not stay in the field.
        this.stockCodeInput.setText("");
        Toast.makeText(getContext(), R.string.add_self_stock_not_found_stockcode_text, Toast.LENGTH_SHORT).show();
    }

    public boolean isXinSBStockCode(String str) {
        // Null or wrong-length input returns false without calling StringUtils. For example,
        // "12345" is false at once.
        return str != null && str.length() == 6 && StringUtils.isXinSBCode(str);
    }

    private void saveSearchRecord(StockRowData stockRowData) {
        // Null rows are ignored. After recording, the log adapter gets a new cursor so the panel
        // lists the new entry.
        if (stockRowData != null) {
            MiddlewareProxy.recordSearchLog(stockRowData);
            this.searchLogAdapter.updateCursor(getSearchLogCursor());
        }
    }

    public Cursor getSearchLogCursor() {
        return MiddlewareProxy.queryXinSBSearchLog(10);
    }

    /**
     * Hides the keyboard even when text is null, but only non-null text produces a message. what 1
     * carries a typed code and 2 a chosen suggestion. Going through the handler moves the panel
     * change and the request to a later turn of the message loop.
     */
    private void postSearchMessage(String text, int what) {
        this.keyboardHelper.hideKeyboard();
        if (text != null) {
            Message message = new Message();
            message.what = what;
            message.obj = text;
            this.messageHandler.sendMessage(message);
        }
    }

    /**
     * Must run after init has assigned stockCodeInput, because the binding and listeners attach to
     * that field.
     */
    private void initKeyboard() {
        this.keyboardHelper = new HexinKeyboard(getContext());
        HexinKeyboard.InputBinding inputTarget = new HexinKeyboard.InputBinding(this.stockCodeInput, 0);
        this.keyboardHelper.addBinding(inputTarget);
        // the field's click and focus stay the page's (search panel and log), not only the keyboard's
        this.stockCodeInput.setOnClickListener(this);
        // Gaining focus opens the panel; losing focus does nothing, see handleOnFocusChange.
        this.stockCodeInput.setOnFocusChangeListener(this::handleOnFocusChange);
        SearchKeyboardListener keyboardListener = new SearchKeyboardListener(this);
        this.keyboardHelper.setKeyboardListener(keyboardListener);
        MiddlewareProxy.registeHexinKeyboardToCurrentPage(this.keyboardHelper);
    }

    /**
     * Returns false when searchPanel is visible, after hiding the keyboard and running
     * BackAction(1). Otherwise it closes the panel, which makes searchPanel visible, reloads the
     * unfiltered list if the field is empty, and returns true. The next back press then takes the
     * first branch.
     */
    private boolean handleBackKey() {
        if (this.searchPanel.getVisibility() == View.VISIBLE) {
            this.keyboardHelper.hideKeyboard();
            MiddlewareProxy.executorAction(new BackAction(1));
        } else {
            setSearchPanelVisible(false, null);
            if (!(this.stockCodeInput == null || this.stockCodeInput.getText() == null)) {
                if (this.stockCodeInput.getText().toString() == null || "".equals(this.stockCodeInput.getText().toString())) {
                    requestSearchList("", 0, 20);
                }
            }
            return true;
        }
        return false;
    }

    /**
     * true shows the keyboard for v, hides searchPanel and refreshes the log. false hides the
     * keyboard, shows searchPanel, animates the log away and clears focus. It always returns
     * false.
     */
    private boolean setSearchPanelVisible(boolean isVisible, View v) {
        if (isVisible) {
            this.keyboardHelper.showKeyboard(v);
            this.searchPanel.setVisibility(View.GONE);
            refreshSearchLog();
        } else {
            this.keyboardHelper.hideKeyboard();
            this.searchPanel.setVisibility(View.VISIBLE);
            hideSearchLogAnimated();
            clearFocus();
        }
        return false;
    }

    private void hideSearchLogAnimated() {
        LinearLayout searchLogLayout = (LinearLayout) findViewById(R.id.layout_xinsb_searchlog);
        // Animates only a visible log; the listener receives the layout the animation runs on.
        if (searchLogLayout.getVisibility() == View.VISIBLE) {
            slideAnimation.setAnimationListener(new AnimationListener(this, searchLogLayout));
            searchLogLayout.startAnimation(slideAnimation);
        }
    }

    private void showSearchPanel(View clickedView) {
        setSearchPanelVisible(true, clickedView);
    }

    /**
     * Order matters: the views are found first, then the listeners and adapters are attached, and
     * the keyboard is set up last because it binds stockCodeInput. The log layout starts hidden
     * when there is no history.
     */
    public void init() {
        clearButton = (ImageView) findViewById(R.id.id_search_stockcode_clear);
        searchPanel = (RelativeLayout) findViewById(R.id.layout_xinsb_search);
        stockCodeInput = (AutoCompleteTextView) findViewById(R.id.id_search_stockcode);
        searchLogList = (ListView) findViewById(R.id.xinsb_listView);
        searchLogList.setDivider(new ColorDrawable(ThemeManager.getColor(getContext(), R.color.listview_divider_color)));
        searchLogList.setDividerHeight(1);
        searchLogList.setSelector(ThemeManager.getDrawableRes(getContext(), R.drawable.hxlist_selector));
        clearButton.setOnClickListener(this);
        stockCodeInput.setOnKeyListener(new KeyListener(this));
        stockCodeInput.setOnItemClickListener(this.itemClickListener);
        stockCodeInput.setOnClickListener(this);
        stockCodeInput.addTextChangedListener(new SearchTextWatcher(this));
        this.suggestionAdapter = new StockListAdapter(getContext(), null, true);
        this.suggestionAdapter.setShowAllMarkets(false);
        this.suggestionAdapter.setPageListener(this);
        this.suggestionAdapter.setXinSBMode(true);
        this.stockCodeInput.setAdapter(this.suggestionAdapter);
        searchLogList.setOnItemClickListener(this.itemClickListener);
        searchLogList.setOnTouchListener(this);
        Cursor searchLogCursor = getSearchLogCursor();
        this.searchLogAdapter = new SearchLogAdapter(getContext(), searchLogCursor);
        searchLogList.setAdapter(this.searchLogAdapter);
        if (this.searchLogAdapter.getCount() <= 0) {
            ((LinearLayout) findViewById(R.id.layout_xinsb_searchlog)).setVisibility(View.GONE);
        }
        this.slideAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.activity_slide_bottom_out);
        this.modeLayout = (RelativeLayout) findViewById(R.id.direction_layout);
        this.modeLayout.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.weituo_drop_layout));
        this.modeLayout.setOnClickListener(this);
        this.directionText = (TextView) findViewById(R.id.weituo_direction);
        // Only for qsid "166" is the direction selector shown, "B" set as the default and the hint
        // cleared. Otherwise directionCode stays empty.
        if ("166".equals(new ConfigReader(HexinEnvironment.getInstance().getRuntimeConfig().getConfigSource()).getValue("qsid"))) {
            this.modeLayout.setVisibility(View.VISIBLE);
            this.directionCode = "B";
            this.stockCodeInput.setHint("");
        }
        initKeyboard();
    }

    @Override
    public void onBackground() {
        super.onBackground();
        this.keyboardHelper.onPageBackground();
    }

    @Override
    public void onRemove() {
        super.onRemove();
        // From here on keyboardHelper is null, so no method that uses it may run after removal.
        this.keyboardHelper.release();
        this.keyboardHelper = null;
    }

    @Override
    public void request() {
        // When not logged in, the work is handed to handleNotLoggedIn. Otherwise only the first
        // call sends rows 0..19 with no code, and later calls do nothing.
        if (!HexinEnvironment.getInstance().getAccountState().isWeituoLoggedIn()) {
            handleNotLoggedIn();
        } else if (!this.hasRequested) {
            requestSearchList("", 0, 20);
            this.hasRequested = true;
        }
    }

    private void requestSearchList(String code, int start, int count) {
        // Inputs are normalized: a negative count becomes 20, a negative start becomes 0 and a
        // null code becomes "". For example, (null, -5, -1) sends code "", start 0 and count 20.
        int pageCount = count < 0 ? 20 : count;
        String body = String.format("ctrlcount=4\nctrlid_0=2102\nctrlvalue_0=%s\nctrlid_1=36694\nctrlvalue_1=%s\nctrlid_2=36695\nctrlvalue_2=%s\nctrlid_3=36866\nctrlvalue_3=%s",
                code != null ? code : "", start >= 0 ? start : 0, pageCount, directionCode);
        MiddlewareProxy.request(3305, 21802, getInstanceId(), body);
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id: the field opens the panel, the clear icon resets the search, and
        // the direction layout opens the popup.
        int id = v.getId();
        if (id == R.id.id_search_stockcode) {
            showSearchPanel(v);
        } else if (id == R.id.id_search_stockcode_clear) {
            resetSearch();
        } else if (id == R.id.direction_layout) {
            showDirectionPopup();
        }
    }

    /** The direction list (buy, sell) under the selector; a pick comes to the 5-arg onItemClick. */
    private void showDirectionPopup() {
        this.spinnerView = new HexinSpinnerExpandView(getContext(), null);
        this.spinnerView.setAdapter(getContext(), directionTexts, 1, this, 0);
        // The popup is as wide as modeLayout and focusable. A new spinner and popup are built on
        // each open.
        this.popupWindow = new PopupWindow(this.spinnerView, this.modeLayout.getWidth(), LayoutParams.WRAP_CONTENT, true);
        this.popupWindow.setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
        this.popupWindow.setOnDismissListener(this);
        this.popupWindow.showAsDropDown(this.modeLayout);
    }

    /**
     * The loaded window is [startRow, startRow + rowCount). With startRow 20 and rowCount 20, a
     * first visible row of 15 or a last visible row of 40 triggers a request, while rows 20..39 do
     * not. With rowCount 0 only the top check can fire.
     */
    @Override
    protected void requestByScroll() {
        if (this.model != null) {
            int firstVisiblePosition = this.dragableListView.getFirstVisiblePosition();
            int lastVisiblePosition = this.dragableListView.getLastVisiblePosition();
            int startRow = this.model.startRow;
            if (firstVisiblePosition < startRow || (lastVisiblePosition >= this.model.rowCount + startRow && this.model.rowCount > 0)) {
                MiddlewareProxy.request(3305, 21802, getInstanceId(), getRequestText());
            }
        }
    }

    private void refreshSearchLog() {
        refreshSearchLogData();
    }

    /**
     * Reuses the existing adapter when there is one. The log layout is made visible only when
     * there are entries and is never hidden here.
     */
    private void refreshSearchLogData() {
        Cursor searchLogCursor = getSearchLogCursor();
        if (this.searchLogAdapter != null) {
            this.searchLogAdapter.updateCursor(searchLogCursor);
        } else {
            this.searchLogAdapter = new SearchLogAdapter(getContext(), searchLogCursor);
            this.searchLogAdapter.notifyDataSetChanged();
        }
        if (this.searchLogAdapter.getCount() > 0) {
            ((LinearLayout) findViewById(R.id.layout_xinsb_searchlog)).setVisibility(View.VISIBLE);
        }
    }

    /**
     * This 4-argument click only hides the keyboard; popup picks arrive at the 5-argument
     * overload.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        this.keyboardHelper.hideKeyboard();
    }

    public void handleOnFocusChange(View view, boolean isFocus) {
        // Moves the caret to the end of the current text before opening the panel. Focus loss and
        // other views are ignored.
        if (isFocus && view == this.stockCodeInput) {
            Editable text = this.stockCodeInput.getText();
            if (text != null) {
                String content = text.toString();
                if (content != null) {
                    Selection.setSelection(text, content.length());
                }
            }
            setSearchPanelVisible(true, view);
        }
    }

    /**
     * Acts only when the field's IME action id is 7. With no suggestions or an empty field, input
     * that passes isValidStockCode is posted as what 1. Otherwise the first suggestion is recorded
     * and posted as what 2. An exception from the adapter reads means nothing is sent.
     */
    public void handleOnImeActionEvent(int what, View view) {
        if (this.stockCodeInput != null && this.stockCodeInput.getImeActionId() == 7) {
            int itemCount = this.suggestionAdapter.getCount();
            String input = this.stockCodeInput.getText().toString();
            if (itemCount <= 0 || input == null || "".equals(input)) {
                input = this.stockCodeInput.getText().toString();
                if (StringUtils.isValidStockCode(input)) {
                    postSearchMessage(input, 1);
                    return;
                }
                return;
            }
            try {
                String code = this.suggestionAdapter.getStockCode(0);
                String name = this.suggestionAdapter.getStockName(0);
                int marketId = this.suggestionAdapter.getMarketId(0);
                StockRowData stockRowData = new StockRowData(name, code, marketId + "");
                saveSearchRecord(stockRowData);
                postSearchMessage(code, 2);
            } catch (Exception e) {
            }
        }
    }

    /**
     * The first visible position is stored only when the list has rows. getRequestText applies it
     * once and resets it to -1.
     */
    @Override
    public void savePageState() {
        AppConfig scrollState = new AppConfig();
        scrollState.savedPosition = this.dragableListView.getFirstVisiblePosition();
        if (this.dragableListView.getCount() > 0) {
            ((HexinApplication) getContext().getApplicationContext()).setAppConfig(scrollState);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Every back key event, down and up alike, is consumed after hiding the keyboard. Other
        // keys go to the superclass.
        if (event.getKeyCode() != KeyEvent.KEYCODE_BACK) {
            return super.dispatchKeyEvent(event);
        }
        this.keyboardHelper.hideKeyboard();
        return true;
    }

    @Override
    public boolean hideSoftKeyboard() {
        this.keyboardHelper.hideKeyboard();
        return false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        // Dragging the log list hides the keyboard. Returning false lets the list still handle the
        // touch and scroll.
        if (v == this.searchLogList && MotionEvent.ACTION_MOVE == action) {
            this.keyboardHelper.hideKeyboard();
        }
        return false;
    }

    private void setDirection(int index){
        // Positions of 2 or higher leave the label unchanged.
        if (index < 2){
            directionText.setText(directionTexts[index]);
        }
    }

    @Override
    public void onDismiss() {
        // Clears and drops the spinner on dismiss, since showDirectionPopup always builds a new
        // one.
        if (this.spinnerView != null) {
            this.spinnerView.clearData();
            this.spinnerView = null;
        }
    }

    /**
     * A Handler made with the default constructor runs on the looper of the thread that created
     * this view. what values other than 1 and 2 are ignored.
     */
    @SuppressLint("HandlerLeak")
    class MessageHandler extends Handler {
        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case 1:
                    zxgzGPGPQuery.this.setSearchPanelVisible(false, null);
                    zxgzGPGPQuery.this.requestSearchList((String) message.obj, 0, 20);
                    return;
                case 2:
                    // Unlike case 1, this also clears focus and writes the chosen code into the
                    // field, setting pendingSearch first.
                    zxgzGPGPQuery.this.setSearchPanelVisible(false, null);
                    zxgzGPGPQuery.this.clearFocus();
                    if (zxgzGPGPQuery.this.stockCodeInput != null) {
                        zxgzGPGPQuery.this.pendingSearch = true;
                        zxgzGPGPQuery.this.stockCodeInput.setText((String) message.obj);
                    }
                    zxgzGPGPQuery.this.requestSearchList((String) message.obj, 0, 20);
                    return;
                default:
                    return;
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id, int viewType) {
        // Picking the current position does nothing. Otherwise the field text is kept as the code
        // only if it is 6 characters long. For example, "600" with pick 1 gives directionCode "S",
        // the second label and a request for code "" rows 0..19.
        if (position != selectedIndex) {
            String text = this.stockCodeInput.getText().toString();
            if (text == null || text.length() != 6) {
                text = "";
            }
            if (position == 0) {
                directionCode = "B";
            } else if (position == 1) {
                directionCode = "S";
            }
            setDirection(position);
            popupWindow.dismiss();
            requestSearchList(text, 0, 20);
            selectedIndex = position;
        }
    }

    @Override
    public TitleStruct getTitleStruct() {
        // A title is built only for qsid "166"; otherwise this returns null.
        TitleStruct titleStruct = null;
        if ("166".equals(new ConfigReader(HexinEnvironment.getInstance().getRuntimeConfig().getConfigSource()).getValue("qsid"))) {
            titleStruct = new TitleStruct();
            titleStruct.setTitle("报价行情查询");
        }
        return titleStruct;
    }
}
