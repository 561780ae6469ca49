package unnamed;

/**
 * Forwards navigator callbacks to the dialog. Both login-required cases start a login, and ignored
 * results do nothing.
 */
class LoginListenerAdapter implements PageNavigator.Listener {

    final AccountSwitchDialog it;

    LoginListenerAdapter(AccountSwitchDialog dialog) {
        this.it = dialog;
    }

    @Override
    public void onResultIgnored(LoginState loginState, YybRequestInfo requestInfo) {
    }

    @Override
    public void onLoginRequired(LoginState loginState, YybRequestInfo requestInfo) {
        it.startLogin(loginState);
    }

    @Override
    public void onLoginRequiredSimple(LoginState loginState) {
        it.startLogin(loginState);
    }
}
