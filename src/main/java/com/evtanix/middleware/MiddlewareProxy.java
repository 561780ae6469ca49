package com.evtanix.middleware;

import android.os.Handler;
import android.os.Looper;

import com.evtanix.plat.android.Hexin;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.R;
import com.evtanix.plat.android.net.Socket;

import unnamed.BaseAction;
import unnamed.FunctionManager;
import unnamed.RuntimeDataManager;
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
    private static UserInfo userInfo;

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

    /** The signed-in user, or null when nobody is signed in. */
    public static UserInfo getUserInfo() {
        return userInfo;
    }

    public static void setUserInfo(UserInfo info) {
        userInfo = info;
    }

    /** The frame id of the page on top of the container, -1 when none. */
    public static int getCurrentPageId() {
        return uiManager == null ? -1 : uiManager.getCurrentFrameId();
    }
}
