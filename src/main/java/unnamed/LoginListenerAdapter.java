/*
 * Passes PageNavigator login callbacks back to an AccountSwitchDialog: both login-required
 * callbacks call its startLogin with the given state, and an ignored result does nothing.
 */
package unnamed;

class LoginListenerAdapter implements PageNavigator.Listener {

    final AccountSwitchDialog dialog;

    LoginListenerAdapter(AccountSwitchDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onResultIgnored(LoginState loginState, YybRequestInfo requestInfo) {
    }

    @Override
    public void onLoginRequired(LoginState loginState, YybRequestInfo requestInfo) {
        dialog.startLogin(loginState);
    }

    @Override
    public void onLoginRequiredSimple(LoginState loginState) {
        dialog.startLogin(loginState);
    }
}
