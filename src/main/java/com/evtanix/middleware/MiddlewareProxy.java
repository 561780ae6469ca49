package com.evtanix.middleware;

import android.os.Handler;
import android.os.Looper;

import com.evtanix.plat.android.Hexin;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.R;
import com.evtanix.plat.android.net.Socket;

import unnamed.Action;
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

    private static UserInfo userInfo;

    /** The frame id of the page on top, or -1 with no page. */
    public static int getCurrentPageId() {
        return uiManager == null ? -1 : uiManager.getCurrentFrameId();
    }

    public static UserInfo getUserInfo() {
        return userInfo;
    }

    public static void setUserInfo(UserInfo info) {
        userInfo = info;
    }

    /** True while no user, or only a temporary one, is signed in. */
    public static boolean isUserInfoTemp() {
        return userInfo == null || userInfo.isTemporary();
    }

    /** Sends the user to the trading entry frame, where a user who is not logged in signs in. */
    public static void gotoLoginActivity() {
        executorAction(new Action(1, Hexin.FIRST_FRAME));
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
}
