package unnamed;

/**
 * A login state made by the simple trading login.
 */
public class SimpleLoginState extends LoginState {

    public SimpleLoginState(LoginState state) {
        super(state.getQsId(), state.getTitle(), state.getType(), state.getLabel(), state.getAccountId(),
                state.getSessionId(), state.getYybInfo(), state.getTradeType(), state.getLoginMode(),
                state.getAccountType(), state.isYybAuthen(), state.getTimestamp());
    }
}
