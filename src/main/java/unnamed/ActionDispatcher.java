/*
 * Builds request actions and hands them to the middleware executor, picking the target from the
 * login and page state in the runtime data manager. Public entry points narrow down through
 * createPacket or buildPacket into RequestFactory.Builder, and every send ends in execute. Without
 * a trading login, the checked paths show a login-first toast and send the 1/2602 request in place
 * of the one asked for. sendTradeRequest instead routes to 2602 with the market id as a field 60
 * parameter.
 */
package unnamed;

import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.HexinApplication;

public class ActionDispatcher {

    public static final void runDefaultAction() {
        // Starts from the 1/2602 basic request. A null manager skips both checks, so it shows the
        // toast and sends that request. The page check outranks the login check.
        RuntimeDataManager manager = getCurrentStatus();
        Action request = createBasicPacket(1, 2602);
        if (manager != null && manager.needsXyyybPage()) {
            request = createParamPacket(0, 2647, 0, "xyyyb");
        } else if (manager != null && manager.isWeituoLoggedIn()) {
            int frameId = MiddlewareProxy.isGmgMode() ? 2911 : ProtocolConfig.getDefaultFrameId();
            request = createBasicPacket(0, frameId);
        } else {
            showToast();
        }
        execute(request);
    }

    public static final void sendPacket(Action action, int fieldId, Object tailParam, boolean isSyncRequest) {
        Action request = buildPacket(action, fieldId, tailParam, isSyncRequest);
        execute(request);
    }

    public static final void sendRequest(int targetId, int pid, int fieldId, Object tailParam, boolean isSyncRequest) {
        sendPacket(new Action(targetId, pid), fieldId, tailParam, isSyncRequest);
    }

    public static final void sendRequestChecked(int targetId, int pid, int fieldId, Object tailParam, boolean isSyncRequest) {
        RuntimeDataManager manager = getCurrentStatus();
        // A null manager counts as logged in, so the request goes out unchanged. Otherwise the
        // caller's tail parameter is kept but moved to the 1/2602 request under field 5, with the
        // sync flag cleared.
        if (manager == null || manager.isWeituoLoggedIn()) {
            sendRequest(targetId, pid, fieldId, tailParam, isSyncRequest);
        } else {
            showToast();
            sendRequest(1, 2602, 5, tailParam, false);
        }
    }

    public static final void sendCheckedRequest(int targetId, int pid, int fieldId, Object tailParam) {
        sendRequestChecked(targetId, pid, fieldId, tailParam, false);
    }

    public static final void sendTradeRequest(int marketId) {
        RuntimeDataManager manager = getCurrentStatus();
        // Without a manager nothing is sent. The checks run in order: the named page, the account
        // page, a logged-in default frame, then 2602 carrying marketId under field 60.
        if (manager != null) {
            Action request;
            if (manager.needsXyyybPage()) {
                request = createParamPacket(0, 2647, 0, "xyyyb");
            } else if (manager.needsAccountPage()) {
                request = createBasicPacket(0, 2647);
            } else if (manager.isWeituoLoggedIn()) {
                request = createBasicPacket(0, ProtocolConfig.getDefaultFrameId());
            } else {
                request = createParamPacket(0, 2602, 60, marketId);
            }
            execute(request);
        }
    }

    public static final void sendDefaultRequest() {
        // Uses 4 as the market id, so the not-logged-in fallback carries 4 in field 60.
        sendTradeRequest(4);
    }

    public static final Action buildPacket(Action action, int fieldId, Object tailParam, boolean isSyncRequest) {
        RequestFactory.Builder builder = new RequestFactory.Builder();
        builder.setHead(action);
        builder.setTail(new ActionParam(fieldId, tailParam));
        // The sync flag travels as the builder's deferred flag; see RequestFactory.Builder.build
        // for when that flag takes effect.
        builder.setDeferred(isSyncRequest);
        return (Action)builder.build();
    }

    public static final Action createPacket(int targetId, int pid, int fieldId, Object tailParam, boolean isSyncRequest) {
        return buildPacket(new Action(targetId, pid), fieldId, tailParam, isSyncRequest);
    }

    public static final Action createParamPacket(int targetId, int pid, int fieldId, Object tailParam) {
        return createPacket(targetId, pid, fieldId, tailParam, false);
    }

    /**
     * Builds a head-only action with no tail, so build attaches no parameter.
     */
    public static final Action createBasicPacket(int targetId, int pid) {
        RequestFactory.Builder builder = new RequestFactory.Builder();
        builder.setHead(new Action(targetId, pid));
        return (Action)builder.build();
    }

    static void execute(BaseAction request) {
        MiddlewareProxy.executorAction(request);
    }

    public static final RuntimeDataManager getCurrentStatus() {
        return HexinEnvironment.getInstance().getRuntimeDataManager();
    }

    public static final boolean isWindowVisible(int windowType) {
        // The cast assumes the middleware's UI manager is a UiManager; any other type throws
        // ClassCastException.
        return ((UiManager)MiddlewareProxy.getUiManager()).isFrameShowing(windowType);
    }

    private static final void showToast() {
        ToastHelper.makeText(HexinApplication.getInstance(), HexinApplication.getInstance().getResources().getString(R.string.weituo_login_first), 4000, 0).show();
    }
}
