package com.evtanix.middleware;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.evtanix.exception.QueueFullException;
import com.evtanix.plat.android.Hexin;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.R;
import com.evtanix.plat.android.net.Socket;

import unnamed.BaseAction;
import unnamed.FunctionManager;
import unnamed.RuntimeDataManager;
import unnamed.TechManager;
import unnamed.UiManager;
import unnamed.UserInfo;

/**
 * The pages' way to the rest of the app: the host activity, the page container and the actions
 * it carries out.
 */
public class MiddlewareProxy {

    private static Hexin hexin;
    private static UiManager uiManager;
    private static Socket socket;
    private static final RuntimeDataManager runtimeDataManager = new RuntimeDataManager();
    private static FunctionManager functionManager;
    private static UserInfo userInfo = new UserInfo(null, true);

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
        if (Looper.myLooper() == Looper.getMainLooper()) {
            uiManager.executeAction(action);
        } else {
            new Handler(Looper.getMainLooper()).post(() -> executorAction(action));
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

    public static UserInfo getUserInfo() {
        return userInfo;
    }

    public static void setUserInfo(UserInfo info) {
        userInfo = info;
    }

    /** A guest: no user has logged in. */
    public static boolean isUserInfoTemp() {
        return userInfo == null || userInfo.isTemporary();
    }

    /** Sends the user to login. */
    public static void gotoLoginActivity() {
        if (hexin != null) {
            hexin.startActivity(new Intent().setClassName(hexin, "com.evtanix.plat.android.LoginAndRegisterActivity"));
        }
    }

    /** The broker hides charge (paid) techs unless its function flag says otherwise. */
    public static boolean isHideChargeIndex() {
        return getFunctionManager().getFunctionValue("is_hide_charge_index", 0) == 10000;
    }

    public static boolean isChargeIndexByKey(String key) {
        TechManager.TechInfo info = TechManager.getInstance().getTechInfo(key);
        return info != null && (info.getFlags() & TechManager.FLAG_CHARGE) != 0;
    }
}
