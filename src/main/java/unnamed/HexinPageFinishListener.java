package unnamed;

import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.HexinApplication;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends a trading login and finishes it: the logged-in account is recorded, the account saved
 * to the login cache, and the page that asked for the login (its RequestParams) is told, or,
 * when no page asked, the default trading frame opens.
 */
public class HexinPageFinishListener {
    private static final HexinPageFinishListener INSTANCE = new HexinPageFinishListener();

    /** A page waiting for a login (or an account switch) to finish, and for the replies after it. */
    public interface RequestParams {
        void setFinished(boolean finished);

        void receive(StuffStruct data);
    }

    private RequestParams requestParams;

    public static HexinPageFinishListener getInstance() {
        return INSTANCE;
    }

    public RequestParams getRequestParams() {
        return requestParams;
    }

    public void setRequestParams(RequestParams params) {
        requestParams = params;
    }

    /** Sends the login of the request info to the branch. */
    public void sendLoginRequest(RequestParams params, YybRequestInfo info, int loginMode, int yybCode, YybInfo yybInfo) {
        requestParams = params;
        WeituoAccountManager manager = WeituoAccountManager.getInstance(HexinApplication.getInstance());
        manager.setRequestInfo(info);
        manager.setLastRequestTime(System.currentTimeMillis());
        LoginRequester.getInstance().send(info, loginMode, yybInfo);
    }

    /** The login of the request info succeeded: its reply data names the account and session. */
    public void onLoginFinish(YybRequestInfo info, int loginMode, int tradeType, YybInfo yybInfo) {
        if (info == null || info.response == null) {
            return;
        }
        Map<String, String> reply = new HashMap<>();
        for (String line : info.response.split("\r?\n")) {
            int eq = line.indexOf('=');
            if (eq > 0) {
                reply.put(line.substring(0, eq), line.substring(eq + 1));
            }
        }
        LoginState state = new LoginState(reply.get("qsid"), reply.get("qs"), reply.get("type"),
                reply.get("label"), reply.get("account"), reply.get("session"), yybInfo,
                tradeType == 0 ? 1 : tradeType, loginMode, info.accountType, info.yybAuthen,
                System.currentTimeMillis());
        if (yybInfo != null) {
            yybInfo.getAccounts().removeIf(s -> s.getAccountId().equals(state.getAccountId()));
            yybInfo.getAccounts().add(state);
        }
        MainDataManager.getInstance().addLoginState(state);
        RuntimeDataManager runtime = MiddlewareProxy.getmRuntimeDataManager();
        runtime.setLoginSucceeded(true);
        runtime.setWeituoLoginFinished(true);
        runtime.setWeituoLoginPending(false);
        runtime.setNeedRequestYyb(false);
        // the trade feature flags of the logged-in branch: loaded with the first trade login
        MiddlewareProxy.getWtFlagConfig();
        LoginCacheManager cache = LoginCacheManager.getInstance(HexinApplication.getInstance());
        cache.addAccount(new LoginAccountCache(state.getAccountId(), "1".equals(info.remember) ? info.password : null));
        cache.saveCache();
        if (requestParams != null) {
            requestParams.setFinished(true);
        } else {
            ActionDispatcher.runDefaultAction();
        }
    }
}
