package com.evtanix.middleware;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.evtanix.exception.QueueFullException;
import com.evtanix.plat.android.Hexin;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.R;
import com.evtanix.plat.android.net.NewsSocket;
import com.evtanix.plat.android.net.Socket;

import unnamed.Action;
import unnamed.BaseAction;
import unnamed.BaseRequest;
import unnamed.FunctionManager;
import unnamed.LoginState;
import unnamed.Logger;
import unnamed.MainDataManager;
import unnamed.HexinKeyboard;
import unnamed.InstanceIdAllocator;
import unnamed.RuntimeDataManager;
import unnamed.TechManager;
import unnamed.TitleLabelListStruct;
import unnamed.UiManager;
import unnamed.UserBehavior;
import unnamed.UserInfo;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The pages' way to the rest of the app: the host activity, the page container and the actions
 * it carries out.
 */
public class MiddlewareProxy {

    private static Hexin hexin;
    private static UiManager uiManager;
    private static Socket socket;
    private static NewsSocket newsSocket;
    private static RuntimeDataManager runtimeDataManager = new RuntimeDataManager();
    private static FunctionManager functionManager;
    private static UserInfo userInfo;
    private static TitleLabelListStruct titleLabelListStruct;
    private static unnamed.WtFlagConfig wtFlagConfig;
    private static unnamed.SearchLogStore searchLogStore;
    private static final java.util.Map<String, unnamed.StockRowData> stockTable = new java.util.HashMap<>();
    private static final UserBehavior userBehavior = new UserBehavior();
    private static HexinKeyboard currentKeyboard;

    /** The app starts: what it knows at run time starts anew. */
    public static void onApplicationCreate() {
        runtimeDataManager = new RuntimeDataManager();
        functionManager = null;
        userInfo = null;
        titleLabelListStruct = null;
        if (searchLogStore != null) {
            searchLogStore.close();
            searchLogStore = null;
        }
        stockTable.clear();
        unnamed.PageListenerManager.getInstance().unregister();
        // the connections and the components waiting for replies were the last run's
        for (Socket old : new Socket[] {socket, newsSocket}) {
            if (old != null) {
                old.shutdown();
            }
        }
        socket = null;
        newsSocket = null;
        unnamed.InstanceIdAllocator.releaseAll();
        wtFlagConfig = null;
    }

    /**
     * The trade feature flags, loaded on the first call of the app's run (cache, else the bundled
     * asset; a refresh from the config URL when a day has passed, there is no cache, or once
     * after a new install).
     */
    public static synchronized unnamed.WtFlagConfig getWtFlagConfig() {
        if (wtFlagConfig == null) {
            wtFlagConfig = new unnamed.WtFlagConfig();
            wtFlagConfig.loadConfig();
        }
        return wtFlagConfig;
    }

    public static void setHexin(Hexin activity, UiManager manager) {
        hexin = activity;
        uiManager = manager;
    }

    public static Hexin getHexin() {
        return hexin;
    }

    public static UiManager getUiManager() {
        return uiManager;
    }

    /** Hands an action to the page container, on the UI thread. */
    public static void executorAction(BaseAction action) {
        if (uiManager == null || action == null) {
            return;
        }
        if (action instanceof Action && ((Action) action).isAsync()) {
            ((Action) action).setAsync(false);
            new Handler(Looper.getMainLooper()).post(() -> executorAction(action));
        } else if (Looper.myLooper() == Looper.getMainLooper()) {
            uiManager.executeAction(action);
        } else {
            new Handler(Looper.getMainLooper()).post(() -> executorAction(action));
        }
    }

    /** Keeps the list a page was opened from (null: none), for the page reached. */
    public static void saveTitleLabelListStruct(TitleLabelListStruct struct) {
        titleLabelListStruct = struct;
    }

    public static TitleLabelListStruct getTitleLabelListStruct() {
        return titleLabelListStruct;
    }

    /** The frame id of the page on top, or -1 with no page. */
    public static int getCurrentPageId() {
        return uiManager == null ? -1 : uiManager.getCurrentFrameId();
    }

    /** The app user (the phone login's); a temporary user until someone logs in. */
    public static synchronized UserInfo getUserInfo() {
        if (userInfo == null) {
            userInfo = new UserInfo("", "", null, true);
        }
        return userInfo;
    }

    public static synchronized void setUserInfo(UserInfo info) {
        userInfo = info;
    }

    public static boolean isUserInfoTemp() {
        return getUserInfo().isTemporary();
    }

    /** Opens the phone login. */
    public static void gotoLoginActivity() {
        if (hexin != null) {
            hexin.startActivity(new Intent().setClassName(hexin, "com.evtanix.plat.android.LoginAndRegisterActivity"));
        }
    }

    public static RuntimeDataManager getmRuntimeDataManager() {
        return runtimeDataManager;
    }

    public static synchronized FunctionManager getFunctionManager() {
        if (functionManager == null) {
            functionManager = new FunctionManager(HexinApplication.getAppContext());
        }
        return functionManager;
    }

    /** The quote session: the same stand-in server, a connection of its own. */
    private static synchronized NewsSocket getNewsSocket() {
        if (newsSocket == null) {
            newsSocket = new NewsSocket(HexinApplication.getAppContext().getString(R.string.trade_server_host),
                    HexinApplication.getAppContext().getResources().getInteger(R.integer.trade_server_port));
        }
        return newsSocket;
    }

    private static synchronized Socket getSocket() {
        if (socket == null) {
            socket = new Socket(HexinApplication.getAppContext().getString(R.string.trade_server_host),
                    HexinApplication.getAppContext().getResources().getInteger(R.integer.trade_server_port), 0);
        }
        return socket;
    }

    /** Sends a request of a page to the trading server; the reply goes to the instance id's owner. */
    public static void request(int frameId, int pageId, int instanceId, String text) {
        getSocket().send(frameId, pageId, instanceId, text);
    }

    /** Queues a request behind those already waiting to be sent. */
    public static void addRequestToBuffer(int frameId, int pageId, int instanceId, String text) {
        request(frameId, pageId, instanceId, text);
    }

    /** Sends a request; the flags are the queueing options of the original API. */
    public static void request(int frameId, int pageId, int instanceId, String text, boolean a,
            boolean b, boolean c) throws QueueFullException {
        request(frameId, pageId, instanceId, text);
    }

    /** Sends a request; a real-time (quote) request goes over the quote session. */
    public static void request(int frameId, int pageId, int instanceId, String text, boolean realTime, boolean b) {
        if (realTime) {
            getNewsSocket().send(frameId, pageId, instanceId, text);
        } else {
            request(frameId, pageId, instanceId, text);
        }
    }

    /** Sends a request with its flag word (which parts of the account data it asks for). */
    public static void request(int frameId, int pageId, int instanceId, int flags, String text) {
        request(frameId, pageId, instanceId, text == null || text.isEmpty() ? "flags=" + flags
                : text + "\r\nflags=" + flags);
    }

    public static String getUserId() {
        return getUserInfo().getUserId();
    }

    /** The brokers of the logged-in trading accounts, the list the branch query sends along. */
    public static String getHdInfo() {
        Set<String> brokers = new LinkedHashSet<>();
        for (LoginState state : MainDataManager.getInstance().getLoginStates()) {
            brokers.add(state.getQsId());
        }
        return TextUtils.join(",", brokers);
    }

    /** Records a trading failure (type, code) in the log. */
    public static void recordWeituoException(int type, int code) {
        Logger.error("weituo", "exception type " + type + " code " + code);
    }

    /** Whether the app runs as the HK/US (Gmg) broker edition: function flag gmg_mode. */
    public static boolean isGmgMode() {
        return getFunctionManager().getFunctionValue("gmg_mode", 0) == 10000;
    }

    /** The broker hides charge (paid) techs unless its function flag says otherwise. */
    public static boolean isHideChargeIndex() {
        return getFunctionManager().getFunctionValue("is_hide_charge_index", 0) == 10000;
    }

    public static boolean isChargeIndexByKey(String key) {
        TechManager.TechInfo info = TechManager.getInstance().getTechInfo(key);
        return info != null && (info.getFlags() & TechManager.FLAG_CHARGE) != 0;
    }

    /** Records a user action by its name. */
    public static void saveBehaviorStr(String behavior) {
        Logger.log("behavior", behavior);
    }

    /** Puts a searched stock first in the search history (once, at most 20). */
    public static void recordSearchLog(unnamed.StockRowData stock) {
        getSearchLogStore().record(stock);
    }

    /** Keeps the stock's name and market under its code. */
    public static synchronized void updateStockInfoToDb(unnamed.StockRowData stock) {
        stockTable.put(stock.stockCode, stock);
    }

    /** Whether the broker logs in with both the phone account and the trade account. */
    public static boolean isDoubleAuthMode() {
        return getFunctionManager().getFunctionValue("double_auth_mode", 0) == 10000;
    }

    public static UserBehavior getUserBehaviorInstance() {
        return userBehavior;
    }

    /** Sends a login screen's request: it gets an instance id, and the replies to it come to its receive(). */
    public static void submitAuthNetWorkClientTask(BaseRequest task) {
        try {
            task.instanceId = InstanceIdAllocator.allocate(task);
        } catch (com.evtanix.exception.QueueFullException e) {
            task.instanceId = -1;
        }
        task.request();
    }

    private static synchronized unnamed.SearchLogStore getSearchLogStore() {
        if (searchLogStore == null) {
            searchLogStore = new unnamed.SearchLogStore(com.evtanix.plat.android.HexinApplication.getInstance());
        }
        return searchLogStore;
    }

    /** The newest quote-transfer (XinSB) stocks of the search log, at most limit. */
    public static android.database.Cursor queryXinSBSearchLog(int limit) {
        return getSearchLogStore().queryXinSB(limit);
    }

    /** The keyboard of the page shown; the one it replaces lets its fields go. */
    public static void registeHexinKeyboardToCurrentPage(HexinKeyboard keyboard) {
        if (currentKeyboard != null && currentKeyboard != keyboard) {
            currentKeyboard.release();
        }
        currentKeyboard = keyboard;
    }

    /** Shares the app's page: the device's share sheet with the title, summary and phone of the site. */
    public static void handleWebShare(android.content.Context context, String title, String phone, String summary, String site) {
        android.content.Intent send = new android.content.Intent(android.content.Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(android.content.Intent.EXTRA_SUBJECT, title);
        send.putExtra(android.content.Intent.EXTRA_TEXT, summary + " " + phone);
        send.putExtra("site", site);
        context.startActivity(android.content.Intent.createChooser(send, title));
    }

    /** Stops the pushed real-time data of a page: the stand-in server pushes none, so nothing is sent. */
    public static void requestStopRealTimeData(int pageId) {
        Logger.d("MiddlewareProxy", "stop real-time data of page " + pageId);
    }
}
