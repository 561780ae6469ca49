package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.evtanix.middleware.MiddlewareProxy;

/**
 * Moves between the logged-in trading accounts: opens the account-switch dialog, and takes the
 * account a switch chose as the current one (handler message 1).
 */
public class PageNavigator {
    private static final PageNavigator INSTANCE = new PageNavigator();

    /** Told how a login through a proxy account went. */
    public interface Listener {
        void onResultIgnored(LoginState loginState, YybRequestInfo requestInfo);

        void onLoginRequired(LoginState loginState, YybRequestInfo requestInfo);

        void onLoginRequiredSimple(LoginState loginState);
    }

    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1 && msg.obj instanceof LoginState) {
                MainDataManager.getInstance().setCurrentLoginState((LoginState) msg.obj);
            }
        }
    };

    public static PageNavigator getInstance() {
        return INSTANCE;
    }

    /** Opens the account-switch dialog over the logged-in accounts; false when there is none. */
    public boolean navigate(HexinPageFinishListener.RequestParams params) {
        HexinPageFinishListener.getInstance().setRequestParams(params);
        return new AccountSwitchDialog().open(MiddlewareProxy.getHexin(),
                MainDataManager.getInstance().getLoginStates(), params, 1);
    }

    /** Logs in a proxy account: one that is logged in already needs nothing more. */
    public void loginWithListener(ProxyLoginState state, Listener listener) {
        if (MainDataManager.getInstance().getLoginStates().contains(state)) {
            listener.onResultIgnored(state, null);
        } else {
            listener.onLoginRequired(state, null);
        }
    }
}
