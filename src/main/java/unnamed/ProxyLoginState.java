package unnamed;

/**
 * A login state of an account logged in through another (proxy) account: its binding detail says
 * which.
 */
public class ProxyLoginState extends LoginState {
    private final BindingDetail bindingDetail;

    public ProxyLoginState(LoginState state, BindingDetail bindingDetail) {
        super(state.getQsId(), state.getTitle(), state.getType(), state.getLabel(), state.getAccountId(),
                state.getSessionId(), state.getYybInfo(), state.getTradeType(), state.getLoginMode(),
                state.getAccountType(), state.isYybAuthen(), state.getTimestamp());
        this.bindingDetail = bindingDetail;
    }

    public BindingDetail getBindingDetail() {
        return bindingDetail;
    }
}
