package unnamed;

import com.evtanix.android.weituo.component.SimpleWeituoLogin;
import com.evtanix.android.weituo.ykfx.BindingWTInfo;
import com.evtanix.middleware.MiddlewareProxy;

/**
 * Logs in a known trading account again, and tells which accounts are bound to the app user for
 * monitoring.
 */
public class LoginManager {
    private static final LoginManager INSTANCE = new LoginManager();

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    /** The monitoring binding of the account for the user; none are made in this app. */
    public BindingWTInfo getBindingInfo(String userId, LoginState state) {
        return null;
    }

    /** Opens the login frame for the state, with the config's mode for it. */
    public void login(LoginState state, boolean animate, int frameId, SimpleWeituoLogin.LoginConfig config, boolean addToStack) {
        Action action = new Action(1, frameId, addToStack);
        action.setParam(new RuntimeParam(config.mode, state));
        MiddlewareProxy.executorAction(action);
    }
}
