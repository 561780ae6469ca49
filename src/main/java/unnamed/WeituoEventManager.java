package unnamed;

import android.content.Context;

/**
 * The current trading account's event listener: its name is the account's label shown before
 * the account number.
 */
public class WeituoEventManager {
    private static final WeituoEventManager INSTANCE = new WeituoEventManager();

    public static WeituoEventManager getInstance(Context context) {
        return INSTANCE;
    }

    /** Null while no account is logged in. */
    public WeituoEventListener getListener() {
        LoginState state = MainDataManager.getInstance().getCurrentLoginState();
        if (state == null || state.getLabel() == null) {
            return null;
        }
        WeituoEventListener listener = new WeituoEventListener();
        listener.name = state.getLabel() + "：";
        return listener;
    }
}
