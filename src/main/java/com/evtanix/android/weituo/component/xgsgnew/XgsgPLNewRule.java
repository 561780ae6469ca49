/*
 * Drives a batch new-share subscription page inside a LinearLayout. It queries the shareholder's
 * daily subscription quota and lists today's new stocks. The user can either pick counts or use
 * the one-key option, and the choice is sent as a single comma-joined request. Incoming data
 * arrives through receive(): quota tables go to handleXGEDData, and server messages are posted to
 * the UiHandler. handleNewStockList builds stockList and checkedList, which the StockAdapter reads
 * through the getters. collectSelection or collectOneKeyData fill the shared request fields, and
 * getXGSGRequestText then reads them, so collection must precede submitSubscription.
 * onPageFinishInflate must run before data arrives, because initViews creates the handler, adapter
 * and arrays that every later step uses.
 */
package com.evtanix.android.weituo.component.xgsgnew;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import unnamed.ViewUtils;
import unnamed.ComponentHost;
import unnamed.ComponentLifecycle;
import unnamed.ComponentContainerCallback;
import unnamed.TitleStruct;
import unnamed.DialogFactory;
import com.evtanix.optimize.TitleClickListener;
import com.evtanix.optimize.CancelClickListener;
import com.evtanix.optimize.OkClickListener;
import com.evtanix.optimize.ResultOkListener;
import com.evtanix.optimize.ResultDismissListener;
import com.evtanix.optimize.ErrorOkListener;
import com.evtanix.optimize.OneKeyCancelListener;
import com.evtanix.optimize.OneKeyOkListener;
import com.evtanix.optimize.UiHandler;
import com.evtanix.optimize.StockEntry;
import com.evtanix.optimize.DataRequester;
import com.evtanix.optimize.StockItemHolder;
import com.evtanix.optimize.StockAdapter;
import com.evtanix.middleware.MiddlewareProxy;
import unnamed.Action;
import unnamed.RuntimeParam;
import com.evtanix.exception.QueueFullException;
import unnamed.InstanceIdAllocator;
import unnamed.StuffStruct;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import unnamed.StuffTableMessage;
import com.evtanix.plat.android.XindaSecurity.R;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Handles clicks for the submit button and is hosted by a container through the lifecycle and
 * callback interfaces; the UiHandler, StockAdapter, DataRequester and all dialog listeners are
 * constructed with this instance.
 */
public class XgsgPLNewRule extends LinearLayout implements View.OnClickListener,
        ComponentHost, ComponentLifecycle, ComponentContainerCallback {

    /**
     * Codes carried in msg.what to the UiHandler: login prompt from requireLogin, "no stock" when
     * a table is empty, list and quota updates, and the two dialog kinds chosen in receive().
     */
    public final static int HANDLER_LOGIN_FIRST = 1;
    public final static int TODAY_NO_NEW_STOCK = 2;
    public final static int UPDATE_NEW_STOCK_LIST = 3;
    public final static int UPDATE_NEW_STOCK_ED = 4;
    public final static int RESET_LIST_ITEM = 5;
    public final static int SHOW_RESULT_DIALOG = 6;
    public final static int SHOW_TIP_MSG_DIALOG = 7;

    /**
     * Page and frame ids passed to MiddlewareProxy.request; the XY_ page id replaces the normal
     * one when isXy is set.
     */
    public final static int TODAY_NEWSTOCK_PAGEID = 20437; // 今日可申购新股 普通-PAGEID
    public final static int TODAY_NEWSTOCK_FRAMEID = 3846;
    public final static int WEITUO_XGSG_PAGEID = 20441; // 申购 普通-PAGEID
    public final static int XY_WEITUO_XGSG_PAGEID = 20482; // 申购 信用-PAGEID

    /**
     * Column ids for StuffTableStruct.getData, which returns one string per table row for the
     * given id.
     */
    public final static int STOCK_CODE = 2102;
    public final static int STOCK_NAME = 2103;
    public final static int STOCk_PRICE = 2197;
    public final static int SG_TOP_LIMIT = 3788;
    public final static int SG_BOTTOM_LIMIT = 3789;
    public final static int STOCK_MARKET = 2108;
    public final static int GDZH = 2106;
    public final static int PSED = 2121;
    /**
     * With the values appended in request(), the quota query text becomes
     * "ctrlcount=2\nctrlid_0=36694\nctrlvalue_0=0\nctrlid_1=36695\nctrlvalue_1=20".
     */
    public final static String SGED_REQUEST_STR_1 = "ctrlcount=2\nctrlid_0=36694\nctrlvalue_0=";
    public final static String SGED_REQUEST_STR_2 = "\nctrlid_1=36695\nctrlvalue_1=";

    /**
     * Columns read for each row by handleNewStockList; an id added here only takes effect if its
     * switch also gets a matching case.
     */
    public final static int[] DATA_IDS = {STOCK_NAME, STOCK_CODE, STOCk_PRICE,
            SG_TOP_LIMIT, SG_BOTTOM_LIMIT, STOCK_MARKET};

    private UiHandler handler;
    private DataRequester loader;
    private ListView listView;
    private LinearLayout contentLayout;
    /**
     * Null until handleNewStockList receives a table with rows; rows hold StockEntry objects and
     * are exposed to the adapter through getStockList.
     */
    private ArrayList stockList; // 当日新股数据
    /**
     * Boolean flags parallel to stockList by index; collectSelection casts each entry to Boolean
     * and reads stockList at the same index, so both lists must have matching positions.
     */
    private ArrayList checkedList;// 对于listview的选中控制

    /**
     * Comma-joined request fields, rebuilt from empty by collectSelection or collectOneKeyData and
     * read only by getXGSGRequestText.
     */
    private String stockCodes = "";
    private String stockPrices = "";
    private String stockCounts = "";
    private String accounts = "";
    private String stockMarkets = "";
    /**
     * Body text of whichever confirmation dialog is about to be shown; each collection or one-key
     * pass rebuilds it.
     */
    private String confirmText;

    private StockAdapter adapter;
    private LayoutInflater inflater;

    private TextView subscribedView; // 股东已申购情况展示
    private Button subscribeButton;
    private TextView oneKeyButton;
    private TextView dateView;
    /**
     * Slot 0 holds the account for markets containing 上, slot 1 the other market's account; both
     * start as empty strings in initViews so concatenation and equals("") work before quota data
     * arrives.
     */
    private String[] accountIds;// 某账户下可申购交易所需要股东账号

    /**
     * Truncating one-decimal format used by transferStockNumber, created in initViews.
     */
    private DecimalFormat shareFormat;
    /**
     * Set only by parseRuntimeParam; selects the XY page ids for the quota query and submission.
     */
    private boolean isXy = false;

    // 是否收到了有效的申购额度数据
    private boolean hasData;

    /**
     * Read by getTitleStruct for the middle title view; initViews sets the normal title and
     * parseRuntimeParam may replace it.
     */
    private String titleText;

    private TextView noNewStockView;

    public XgsgPLNewRule(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XgsgPLNewRule(Context context) {
        super(context);
    }

    @Override
    public void receive(StuffStruct data) {
        // Only tables titled with either quota label are handled; other tables are ignored.
        if (data instanceof StuffTableStruct) {
            StuffTableStruct dm = (StuffTableStruct) data;
            if (dm.getTitle().contains("申购额度") || dm.getTitle().contains("配售权益")) {
                handleXGEDData(dm);
            }
        } else if (data instanceof StuffTableMessage) {
            StuffTableMessage nm = (StuffTableMessage) data;
            int id = nm.getId();

            // Messages are posted to the handler rather than shown here, so the dialogs are built
            // on the handler's thread; id 3004 picks the result dialog, and any other id picks the
            // tip dialog.
            Message msg = new Message();
            msg.what = SHOW_TIP_MSG_DIALOG;
            msg.obj = nm;
            if (id == 3004) {
                msg.what = SHOW_RESULT_DIALOG;
            } else {
                msg.what = SHOW_TIP_MSG_DIALOG;
            }
            handler.sendMessage(msg);
        }
    }

    /**
     * 查询股东当前可申购额度
     */
    @Override
    public void request() {
        // 查询当前用户申购额度时，如果还没登录，先进行登录
        if (!MiddlewareProxy.getUserInfo().isLoggedIn()) {
            // Not logged in: show the login prompt and start the login action instead of querying.
            requireLogin();
        } else {
            // Both branches send the same control text (values 0 and 20) to TODAY_NEWSTOCK_FRAMEID
            // and differ only in page id, 20035 for XY and 20436 otherwise.
            if (isXy) {
                StringBuffer requestParam = new StringBuffer(
                        SGED_REQUEST_STR_1).append(0)
                        .append(SGED_REQUEST_STR_2).append(20);
                MiddlewareProxy.request(TODAY_NEWSTOCK_FRAMEID,
                        20035,
                        getInstanceid(), requestParam.toString());
            } else {
                StringBuffer requestParam = new StringBuffer(
                        SGED_REQUEST_STR_1).append(0)
                        .append(SGED_REQUEST_STR_2).append(20);
                MiddlewareProxy.request(TODAY_NEWSTOCK_FRAMEID,
                        20436,
                        getInstanceid(), requestParam.toString());
            }
        }
    }

    @Override
    public TitleStruct getTitleStruct() {
        // Each call creates a new one-key view and stores it in oneKeyButton, hidden at first;
        // onForeground later dereferences that field, so this must run before onForeground
        // whenever stockList has rows.
        TitleStruct titleStruciont = new TitleStruct();
        oneKeyButton = (TextView) ViewUtils.createTitleView(getContext(), "一键申购");

        oneKeyButton.setOnClickListener(new TitleClickListener(this));

        titleStruciont.setMiddleView(ViewUtils.createTitleView(getContext(), this.titleText));
        titleStruciont.setRightView(oneKeyButton);
        oneKeyButton.setVisibility(View.GONE);
        return titleStruciont;
    }

    @Override
    public boolean getBottomVisiable() {
        return false;
    }

    @Override
    public boolean onMenuItemSelected(MenuItem item) {
        return false;
    }

    @Override
    public void onBackground() {
    }

    @Override
    public void onComponentContainerBackground() {
    }

    @Override
    public void onComponentContainerForeground() {
    }

    @Override
    public void onComponentContainerRemove() {
    }

    @Override
    public void onForeground() {
        // Shows the one-key button only when at least one new-stock row exists; with an empty or
        // null list it stays hidden.
        if (stockList != null && stockList.size() > 0) {// 有数据时允许一键申购，无数据不允许一键申购
            oneKeyButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPageFinishInflate() {
        initViews();
    }

    @SuppressLint("UseSparseArrays")
    private void initViews() {

        // Handler, adapter and loader are created before loader.request() because they all receive
        // this instance and the request can lead to data being delivered back.
        this.handler = new UiHandler(this);
        this.adapter = new StockAdapter(this);
        this.loader = new DataRequester(this, null);
        this.inflater = LayoutInflater.from(this.getContext());
        this.checkedList = new ArrayList();

        this.dateView = (TextView) this.findViewById(R.id.tv_sg_date);
        this.subscribedView = (TextView) this.findViewById(R.id.tv_sged);
        this.subscribeButton = (Button) this.findViewById(R.id.btnSubscribe);
        this.listView = (ListView) this.findViewById(R.id.list);
        this.contentLayout = (LinearLayout) this
                .findViewById(R.id.content_layout);
        this.noNewStockView = (TextView) this.findViewById(R.id.tvNoNewStock);

        // Both the content area and the "no new stock" view start hidden; handler messages decide
        // which one appears.
        this.contentLayout.setVisibility(View.GONE);
        this.noNewStockView.setVisibility(View.GONE);

        this.listView.setAdapter(adapter);
        this.dateView.setText(getTodayDate());
        subscribeButton.setOnClickListener(this);
        if (loader != null) {
            loader.request();
        }
        // Two slots: shanghai-side account in 0, other market in 1, filled by handleXGEDData.
        accountIds = new String[2];
        accountIds[0] = ""; // 注意accountIds中只可能保证每个元素中 最多只有一个股东账户代码
        accountIds[1] = "";

        // 自动截断 保留1位小数
        shareFormat = new DecimalFormat("0.0");
        // DOWN truncates instead of rounding, e.g. 1234567 / 10000 = 123.4567 formats as "123.4",
        // not "123.5".
        shareFormat.setRoundingMode(RoundingMode.DOWN);

        titleText = this.getResources().getString(R.string.xgsg_pl_title);
    }

    /**
     * Always returns 0 and touches no state.
     */
    public int OnNotifyProcess(String message) {
        return 0;
    }

    @Override
    public void onRemove() {
        // Releases the instance id; the loader is nulled after release so the null checks
        // elsewhere skip it, and selection flags are cleared.
        InstanceIdAllocator.release(this);
        if (loader != null) {
            loader.release();
            loader = null;
        }

        // 退出时数据清空
        if (checkedList != null && checkedList.size() != 0) {
            checkedList.clear();
        }
    }

    @Override
    public void onActivity() {

    }

    @Override
    public void lock() {

    }

    @Override
    public void unlock() {

    }

    @Override
    public void parseRuntimeParam(RuntimeParam param) {
        // A null param keeps the title set in initViews; the value "xy" switches to the XY title
        // and sets isXy; any other value restores the normal title but leaves isXy as it was.
        if (param != null) {
            if ("xy".equals(param.getValue().toString())) { // 判断是融资融券的逻辑
                this.titleText = this.getResources().getString(R.string.xgsg_pl_xy_title);
                isXy = true;
            } else {
                titleText = this.getResources().getString(R.string.xgsg_pl_title);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The confirm dialog appears only if at least one checked row has a nonzero integer count;
        // otherwise a toast asks the user to re-enter the counts.
        if (v == subscribeButton) { // 申购 、 取消、 确认
            boolean result = collectSelection();
            if (result) {
                showConfirmDialog();
            } else {
                Toast.makeText(getContext(), "申购数量有误，请重新输入。", Toast.LENGTH_SHORT)
                        .show();
            }
        }
    }

    /**
     * 收集用户选择
     */
    private boolean collectSelection() {
        // Clears every request field first so repeated clicks never append to an earlier
        // selection.
        boolean canSubscribe = false;
        stockCodes = "";
        stockPrices = "";
        stockCounts = "";
        stockMarkets = "";
        this.accounts = "";

        confirmText = "";
        String account;
        // An empty slot means the accounts are joined without a separator: "X" and "" give "X",
        // while "X" and "Y" give "X,Y".
        if (accountIds[0].equals("") || accountIds[1].equals("")) { // 如果其中有为空的，直接拼接
            account = accountIds[0] + accountIds[1];
        } else {
            account = accountIds[0] + ","
                    + accountIds[1];
        }
        confirmText = "股东账户" + "   " + account + "\n";
        confirmText += "业务类型   " + "新股申购" + "\n\n";

        // Walks checkedList, so rows beyond its length are never considered even if stockList is
        // longer.
        for (int i = 0; i < checkedList.size(); i++) {
            if ((Boolean) checkedList.get(i)) {
                String stockStr = ((StockEntry) (stockList.get(i))).subscribeCount;
                int stock = 0;
                try {
                    // A blank or non-numeric count leaves stock at 0, and the row is then skipped
                    // as if it were unchecked.
                    stock = Integer.parseInt(stockStr);
                } catch (Exception e) {

                }
                if (stock != 0) {
                    // Every field gets a trailing comma, so two selected rows with codes A and B
                    // give "A,B," and the other fields follow the same positions.
                    stockCodes += ((StockEntry) stockList.get(i)).code + ",";// 代码
                    stockPrices += ((StockEntry) stockList.get(i)).price + ",";// 价格
                    stockCounts += ((StockEntry) stockList.get(i)).subscribeCount + ",";// 申购数量
                    stockMarkets += ((StockEntry) stockList.get(i)).market + ",";// 市场
                    // The account is chosen by the same 上 test used for quotas, keeping each
                    // accounts entry aligned with its code entry.
                    if (((StockEntry) stockList.get(i)).market.contains("上")) {
                        this.accounts += accountIds[0] + ",";
                    } else {
                        this.accounts += accountIds[1] + ",";
                    }
                    String item = "证券名称" + "\t"
                            + ((StockEntry) stockList.get(i)).name + "\n";
                    item += "委托数量" + "\t";
                    item += ((StockEntry) stockList.get(i)).subscribeCount + "\n";
                    item += "\n";
                    confirmText += item;
                    canSubscribe = true;
                }
            }
        }
        return canSubscribe;
    }

    public ArrayList getStockList() {
        return stockList;
    }

    public ArrayList getCheckedList() {
        return checkedList;
    }

    /**
     * 获取当前页面采用的instanceid
     */
    public int getInstanceid() {
        // Allocates an id on each call; when the allocator's queue is full the exception is
        // printed and -1 is returned and used in the request.
        int instanceid = -1;
        try {
            instanceid = InstanceIdAllocator.allocate(this);
        } catch (QueueFullException e) {
            e.printStackTrace();
        }
        return instanceid;
    }

    /**
     * 转化股数数据单位分 X股、X万股、X亿股
     */
    public String transferStockNumber(String numberStr) {
        // Null becomes "" and is returned as-is, as is an empty string; below 1,000,000 the raw
        // text gets 股, e.g. "2500000" gives 250.0 then "250.0万股", "123456789" gives "1.2亿股";
        // non-numeric text makes parseDouble throw.
        if (numberStr == null) {
            numberStr = "";
        }
        if (numberStr == null || "".equals(numberStr)) {
            return numberStr;
        }
        double number = Double.parseDouble(numberStr);
        if (number < 1000000) {
            return numberStr + "股";
        } else if (number < 100000000) {
            return shareFormat.format(number / 10000) + "万股";
        } else {
            return shareFormat.format(number / 100000000) + "亿股";
        }

    }

    /**
     * 进入页面的时候未登录
     */
    private void requireLogin() {
        // Posts the login-first message, then executes action 2602 with setRequireLogin(false)
        // through MiddlewareProxy.
        Message m = new Message();
        m.what = HANDLER_LOGIN_FIRST;
        this.handler.sendMessage(m);

        Action packet = new Action(0, 2602);
        packet.setRequireLogin(false);
        MiddlewareProxy.executorAction(packet);
    }

    // 股东可申购额度 沪A 深A 被两个分别的股东账户
    public void handleXGEDData(StuffTableStruct dm) {
        // A table with no ids means no quota; TODAY_NO_NEW_STOCK is sent instead of quota text.
        int[] ids = dm.getIds();

        if (ids != null && ids.length != 0) {
            String sAcc = ""; // sAcc表示沪A额度描述
            String eAcc = ""; // eAcc表示深A额度描述
            // Market names come from column 2171, falling back to column 2167 when the first is
            // absent.
            String[] markets = dm.getData(2171);
            if (markets == null) {
                markets = dm.getData(2167);
            }
            String[] amounts = dm.getData(PSED);
            String[] accounts = dm.getData(GDZH);
            // hasData is reset for each table and becomes true only when the market, amount and
            // account columns are all present.
            hasData = false;
            if (markets == null || amounts == null || accounts == null) {
            } else { // 能够表示上述信息
                hasData = true;
                // amounts and accounts are indexed by the same row i as markets, so they need at
                // least as many entries.
                for (int i = 0; i < markets.length; i++) { // 拼装当日可申购额度信息
                    if (markets[i].contains("上")) { // SH
                        accountIds[0] = accounts[i]; // 记录沪A所对应的账户
                        int count = 0;
                        try {
                            // An unparsable amount becomes 0 and is still stored as the adapter
                            // quota.
                            count = Integer.parseInt(amounts[i]);
                        } catch (Exception e) {

                        }
                        adapter.setShQuota(count);// 设置沪A配售数
                        // 设置沪A额度信息
                        if (count / 1000000 > 0) {
                            sAcc += "沪市" + formatShares(count) + "万股";
                        } else {
                            sAcc += "沪市" + count + "股";
                        }
                    }
                    else if (markets[i].contains("深")) { // SZ
                        accountIds[1] = accounts[i];
                        int count = 0;
                        try {
                            count = Integer.parseInt(amounts[i]);
                        } catch (Exception e) {

                        }
                        adapter.setSzQuota(count);
                        // 是深A,设置深A额度信息
                        if (count / 1000000 > 0) {
                            // The shenzhen text starts with a full-width comma so it can follow
                            // the shanghai text directly.
                            eAcc += "，深市" + formatShares(count) + "万股";
                        } else {
                            eAcc += "，深市" + count + "股";
                        }
                    } else {
                        // An unrecognised market discards both texts and stops the loop; quotas
                        // and accounts already set for earlier rows remain.
                        sAcc = "";
                        eAcc = "";
                        break; // 未识别的市场 额度字符串作废
                    }
                }
            }

            // 如果只有深A的数据。去掉可申购的第一个逗号
            if (sAcc.equals("") && !eAcc.equals("")) {
                // Drops the leading comma when only shenzhen data exists: "，深市5000股" becomes
                // "深市5000股".
                eAcc = eAcc.substring(1);
            }
            // 提供额度信息
            Message msg = new Message();
            // Sent even when the text is empty, e.g. when a required column was missing and
            // hasData stayed false.
            msg.what = UPDATE_NEW_STOCK_ED;
            msg.obj = sAcc + eAcc;
            handler.sendMessage(msg);

        }
        // 无可申购额度
        else {
            handler.sendEmptyMessage(TODAY_NO_NEW_STOCK);
        }
    }

    /**
     * 重置页面
     */
    public void resetPage() {
        // Unchecks every row and refreshes the adapter; the typed subscribeCount values in
        // stockList are left as they are.
        if (checkedList != null && checkedList.size() > 0) {
            for (int i = 0; i < checkedList.size(); i++) {
                checkedList.set(i, false);
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 格式化额度显示格式(以万为单位 最多保留2位小数)
     *
     * @param count 股数
     * @return 万股数
     */
    private String formatShares(double count) {
        // Unlike shareFormat this rounds instead of truncating, with up to two decimals: 1234567
        // becomes 123.4567, then "123.46", and 1500000 becomes "150".
        DecimalFormat df = new DecimalFormat("0.##");
        return df.format(count / 10000);
    }

    // 今日行情数据
    public void handleNewStockList(StuffTableStruct dm) {
        // An empty table leaves the previous stockList untouched; otherwise the list is replaced
        // and one false flag per row is appended to checkedList.
        int rowCount = dm.getRow();
        if (rowCount == 0) {
            handler.sendEmptyMessage(TODAY_NO_NEW_STOCK);
        } else {
            stockList = new ArrayList();
            for (int i = 0; i < rowCount; i++) {
                checkedList.add(false); // 初始化 未选中
                StockEntry entry = new StockEntry(this);
                for (int k = 0; k < DATA_IDS.length; k++) {// 数组长度表示的一条数据(StockEntry)所需要的字段
                    int id = DATA_IDS[k];
                    // Fetched per row and column; each of the six columns must be present with at
                    // least rowCount entries, since data[i] is read directly.
                    String[] data = dm.getData(DATA_IDS[k]); // 当前id对应的每行股票数据
                    switch (id) {
                        case STOCK_CODE: // 股票代码
                            entry.code = data[i];
                            break;
                        case STOCK_NAME: // 股票名称
                            entry.name = data[i];
                            break;
                        case STOCk_PRICE: // 股票价格
                            entry.price = data[i];
                            break;
                        case SG_TOP_LIMIT: // 申购额度上限
                            entry.topLimit = data[i];
                            break;
                        case SG_BOTTOM_LIMIT: // 申购额度下限
                            entry.bottomLimit = data[i];
                            break;
                        case STOCK_MARKET: // 股票市场/性质
                            entry.market = data[i];
                            break;
                        default:
                            break;
                    }
                }
                // Starting at "0" makes an untouched row parse to 0 in collectSelection and be
                // skipped.
                entry.subscribeCount = "0";// 申购数量 初始为0
                stockList.add(entry);
            }
            handler.sendEmptyMessage(UPDATE_NEW_STOCK_LIST);
        }
    }

    /**
     * 获取今日日期
     */
    @SuppressLint("SimpleDateFormat")
    public String getTodayDate() {
        // Formats the device's current local date as, for example, "2020-01-31".
        long currentTime = System.currentTimeMillis();
        Date currentDay = new Date(currentTime);// 获取当前时间
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        return dateFormat.format(currentDay);
    }

    /**
     * 获取股票对应的交易所
     */
    private String getMarketLabel(int position) {
        // Any market text without 上 is labelled 深.
        return ((StockEntry) stockList.get(position)).market
                .contains("上") ? "沪" : "深";
    }

    /**
     * 按钮不选时恢复item到初始页
     */
    public void clearInputData(StockItemHolder holder) {
        // Hides the row's tip and empties its count field; the stored entry values are not
        // changed.
        holder.tipView.setVisibility(View.GONE);
        holder.countEdit.setText("");
    }

    /**
     * 显示可申购数量
     */
    public String getVilableCount(StockEntry entry) {
        // Caps the listed limit by the market's quota: topLimit 10000 with quota 6000 and
        // bottomLimit 500 gives "可申购6000股(申购单位500股)"; a non-integer topLimit makes parseInt throw.
        int count = Integer.parseInt(entry.topLimit); // topLimit 申购限额或上限
        int realCount = 0;
        if (entry.market.contains("上")) {
            realCount = adapter.getShQuota(); // 当前沪A可申购额度
        } else {
            realCount = adapter.getSzQuota(); // 默认是深市额度
        }
        count = count <= realCount ? count : realCount; // 最多申购当前额度
        return String.format("可申购%s股(申购单位%s股)", count, entry.bottomLimit);
    }

    /**
     * Same cap as getVilableCount, returned as a number: topLimit 10000 and quota 6000 give 6000.
     */
    public int getVilableCountInt(StockEntry entry) {
        int count = Integer.parseInt(entry.topLimit); // topLimit 申购限额或上限
        int realCount = 0;
        if (entry.market.contains("上")) {
            realCount = adapter.getShQuota(); // 当前沪A可申购额度
        } else {
            realCount = adapter.getSzQuota(); // 默认是深市额度
        }
        count = count <= realCount ? count : realCount; // 最多申购当前额度
        return count;
    }

    /**
     * 确认一次申购的弹框
     */
    private void showConfirmDialog() {
        // Shows the confirmText built by the preceding collectSelection; the OK listener gets the
        // dialog so it can act on that same selection.
        String title = "新股申购确认";
        String cancelText = "取消";
        String okText = "确认申购";
        Dialog dialog = DialogFactory.createDialog(getContext(), title, confirmText,
                cancelText, okText);
        Button cancelBtn = (Button) dialog.findViewById(R.id.cancel_btn);
        cancelBtn.setOnClickListener(new CancelClickListener(this, dialog));
        Button okBtn = (Button) dialog.findViewById(R.id.ok_btn);
        okBtn.setOnClickListener(new OkClickListener(this, dialog));
        dialog.show();
    }

    /**
     * 提交申购
     */
    public void submitSubscription() {
        // Sends frame 3055 with the XY or normal subscribe page; the text comes from fields filled
        // by the most recent collect pass.
        if (isXy) {
            MiddlewareProxy.request(3055,
                    XY_WEITUO_XGSG_PAGEID,
                    getInstanceid(), getXGSGRequestText());
        } else {
            MiddlewareProxy.request(3055,
                    WEITUO_XGSG_PAGEID,
                    getInstanceid(), getXGSGRequestText());
        }
    }

    /**
     * 生成申购数据
     */
    private String getXGSGRequestText() {
        // Five controls in a fixed order: codes, prices, counts, accounts, markets; each value is
        // the comma-joined string built by a collect pass.
        StringBuilder builder = new StringBuilder();
        // 参数个数
        builder.append("ctrlcount=5").append("\n");
        // 证券代码
        builder.append("ctrlid_0=2102").append("\n").append("ctrlvalue_0=")
                .append(stockCodes).append("\n");
        // 申购价格
        builder.append("ctrlid_1=2127").append("\n").append("ctrlvalue_1=")
                .append(stockPrices).append("\n");
        // 申购数量
        builder.append("ctrlid_2=36615").append("\n").append("ctrlvalue_2=")
                .append(stockCounts).append("\n");
        // 股东账号
        builder.append("ctrlid_3=2106").append("\n").append("ctrlvalue_3=")
                .append(accounts).append("\n");
        // 交易所
        builder.append("ctrlid_4=2167").append("\n").append("ctrlvalue_4=")
                .append(stockMarkets).append("\n");
        return builder.toString();
    }

    public void handleResultDialog(StuffTableMessage nm) {
        // Underscores in the server text become line breaks, e.g. "a_b" shows as two lines.
        String msg = nm.getContent();
        msg = msg.replace('_', '\n');
        String title = "新股申购结果";
        String okbtn = "确定";
        Dialog dialog = DialogFactory.createDialog(getContext(), title, msg, okbtn);
        dialog.show();
        Button okBtn = (Button) dialog.findViewById(R.id.ok_btn);
        okBtn.setOnClickListener(new ResultOkListener(this, dialog));
        // Listeners are attached both to the OK button and to dismissal, so closing the dialog
        // either way reaches this component.
        dialog.setOnDismissListener(new ResultDismissListener(this));
    }

    public void handleErrorDialog(StuffTableMessage nm) {
        String msg = nm.getContent();
        String title = "提示";
        String okbtn = "确定";
        Dialog dialog = DialogFactory.createDialog(getContext(), title, msg, okbtn);
        dialog.show();
        Button okBtn = (Button) dialog.findViewById(R.id.ok_btn);
        okBtn.setOnClickListener(new ErrorOkListener(this, dialog));
    }


    /**
     * 保留2位小数
     */
    public String twoPointPrecicion(String numberStr) {
        // Null or empty input gives "" rather than a number; other values are parsed and formatted
        // with the default half-even rounding, e.g. "3.456" gives "3.46", and non-numeric text
        // throws.
        if (numberStr == null || "".equals(numberStr)) {
            return "";
        }
        // "0.00" keeps the leading zero, so 0.5 prints as "0.50". "12.3" gives "12.30".
        if ("0".equals(numberStr)) {
            return "0.00";
        }
        // 保留2位小数
        double doubleValue = Double.parseDouble(numberStr);
        numberStr = new DecimalFormat("0.00").format(doubleValue);
        return numberStr;
    }

    /**
     * 一键申购确认框显示
     */
    public void ShowOneKeySGDialog() {
        // Request fields are filled first, so the OK listener can submit what this dialog lists;
        // confirmText is then rebuilt for display only.
        collectOneKeyData();
        confirmText = "";
        // 查询可申购新股，点击[一键申购]后：如果所有可申购新股的可申购数量都为0，则
        // 不弹出申购确认框且不提交申购。
        int i = 0;
        confirmText += "请确认您的申购信息：" + "\n";
        // Rows whose capped amount is 0 are skipped, and i counts only the rows actually shown.
        for (int j = 0, len = stockList.size(); j < len; j++) {
            StockEntry entry = (StockEntry) stockList.get(j);
            // entry.market 市场 仅显示可申购的新股,申购量==0的新股不显示
            String available = entry.market.contains("上") ? NumberMin(entry.topLimit, adapter.getShQuota())
                    : NumberMin(entry.topLimit, adapter.getSzQuota());
            if (entry.market.contains("上")) {
                try {
                    int av = Integer.parseInt(available);
                    if (av == 0) {
                        continue;
                    }
                } catch (Exception e) {

                }
                // i + 1 is added as integers before joining the strings, so the first shown row
                // reads "1.", then "2.".
                confirmText += i + 1 + "."
                        + entry.name
                        + "\t" // 名称
                        + entry.code// 代码
                        + "\t" + "申购数量：" + NumberMin(entry.topLimit, adapter.getShQuota())
                        + "股" + "\n";
            } else {
                try {
                    int av = Integer.parseInt(available);
                    if (av == 0) {
                        continue;
                    }
                } catch (Exception e) {

                }
                confirmText += i + 1
                        + "."
                        + entry.name
                        + "\t" // 名称
                        + entry.code// 代码
                        + "\t" + "申购数量：" + NumberMin(entry.topLimit, adapter.getSzQuota())
                        + "股" + "\n";
            }
            i++;
        }

        // No dialog and no submission path appears when every capped amount was 0.
        if (i >= 1) {
            @SuppressLint("InflateParams")
            View dialogView = inflater.inflate(R.layout.dialog_xgsg_yjsg,
                    null);
            Dialog dialog = DialogFactory.createViewDialog(getContext(), "一键申购确认", dialogView, "取消", "确定");
            TextView content = (TextView) dialogView
                    .findViewById(R.id.content);
            TextView tip = (TextView) dialogView.findViewById(R.id.tip);
            content.setText(confirmText);
            tip.setText("说明：“一键申购”将按照您每只新股的最大可申购数量顶格申购当日所有新股\n");
            Button cancelBtn = (Button) dialog.findViewById(R.id.cancel_btn);
            cancelBtn.setOnClickListener(new OneKeyCancelListener(this, dialog));
            Button okBtn = (Button) dialog.findViewById(R.id.ok_btn);
            okBtn.setOnClickListener(new OneKeyOkListener(this, dialog));
            dialog.show();
        }
    }

    /**
     * 收集一键申购数据
     */
    private void collectOneKeyData() {
        stockCodes = "";
        stockPrices = "";
        stockCounts = "";
        this.accounts = "";
        this.stockMarkets = "";
        // Same 0-amount skip as the dialog, so the request fields hold the same rows the dialog
        // lists.
        for (int i = 0; i < stockList.size(); i++) {
            StockEntry entry = (StockEntry) stockList.get(i);
            String available = "";
            if (entry.market.contains("上")) {
                available = NumberMin(entry.topLimit, adapter.getShQuota());
            } else {
                available = NumberMin(entry.topLimit, adapter.getSzQuota());
            }
            try {
                int av = Integer.parseInt(available);
                if (av == 0) {
                    continue;
                }
            } catch (Exception e) {

            }


            // 只收集能申购的新股
            if (i != stockList.size() - 1) {
                stockCodes += entry.code + ",";
                stockPrices += entry.price + ",";
                stockMarkets += entry.market + ",";
                if (entry.market.contains("上")) {
                    stockCounts += NumberMin(entry.topLimit, adapter.getShQuota()) + ",";
                    this.accounts += accountIds[0] + ",";
                } else {
                    stockCounts += NumberMin(entry.topLimit, adapter.getSzQuota()) + ",";
                    this.accounts += accountIds[1] + ",";
                }
            } else {
                stockCodes += entry.code;
                stockPrices += entry.price;
                stockMarkets += entry.market;
                if (entry.market.contains("上")) {
                    stockCounts += NumberMin(entry.topLimit, adapter.getShQuota());
                    this.accounts += accountIds[0];
                } else {
                    stockCounts += NumberMin(entry.topLimit, adapter.getSzQuota());
                    this.accounts += accountIds[1];
                }
            }
        }
    }

    /**
     * 取两个数中较小的 (空字符串按0处理)
     */
    public String NumberMin(String strLimit, int weituoNum) {
        int a = 0;
        int b = 0;
        // Null or empty limit counts as 0; "10000" against 6000 gives "6000"; a non-numeric limit
        // makes parseInt throw.
        a = (strLimit == null || "".equals(strLimit)) ? 0 : Integer.parseInt(strLimit);
        b = weituoNum;
        return "" + Math.min(a, b);
    }

}
