package com.evtanix.middleware;

import android.os.Handler;
import android.os.Looper;

import com.evtanix.plat.android.Hexin;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.R;
import com.evtanix.plat.android.net.Socket;

import unnamed.BaseAction;
import unnamed.BaseRequest;
import unnamed.FunctionManager;
import unnamed.HexinKeyboard;
import unnamed.InstanceIdAllocator;
import unnamed.RuntimeDataManager;
import unnamed.UiManager;
import unnamed.UserBehavior;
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

    private static UserInfo userInfo;
    private static final UserBehavior userBehavior = new UserBehavior();
    private static HexinKeyboard currentKeyboard;

    /** The logged-in user, or null before any login. */
    public static UserInfo getUserInfo() {
        return userInfo;
    }

    public static void setUserInfo(UserInfo user) {
        userInfo = user;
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

    /** The keyboard of the page shown; the one it replaces lets its fields go. */
    public static void registeHexinKeyboardToCurrentPage(HexinKeyboard keyboard) {
        if (currentKeyboard != null && currentKeyboard != keyboard) {
            currentKeyboard.onDestroy();
        }
        currentKeyboard = keyboard;
    }

    /** Opens the phone login and register screen over the app. */
    public static void gotoLoginActivity() {
        android.content.Context context = hexin != null ? hexin : HexinApplication.getAppContext();
        android.content.Intent intent = new android.content.Intent(context, com.evtanix.plat.android.LoginAndRegisterActivity.class);
        if (hexin == null) {
            intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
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
}
