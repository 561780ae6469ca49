package unnamed;

/**
 * A login state of a broker whose trading runs in its own app page.
 */
public class QsLoginState extends LoginState {

    public QsLoginState(LoginState state) {
        super(state.getQsId(), state.getTitle(), state.getType(), state.getLabel(), state.getAccountId(),
                state.getSessionId(), state.getYybInfo(), state.getTradeType(), state.getLoginMode(),
                state.getAccountType(), state.isYybAuthen(), state.getTimestamp());
    }
}
