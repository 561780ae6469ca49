package unnamed;

/**
 * The trading frames the protocol goes to: the default trading frame (the trading first page)
 * and the account query after a login.
 */
public class ProtocolConfig {
    public static final int DEFAULT_FRAME_ID = 2601;
    public static final int ACCOUNT_QUERY_FRAME_ID = 2647;

    public static int getDefaultFrameId() {
        return DEFAULT_FRAME_ID;
    }

    /** The action that queries the logged-in account's data, carrying the param. */
    public static Action createLoginAction(RuntimeParam param) {
        Action action = new Action(0, ACCOUNT_QUERY_FRAME_ID);
        action.setParam(param);
        return action;
    }

    /** The version of the page protocol the actions are built for. */
    public static int getProtocolVersion() {
        return 1;
    }
}
