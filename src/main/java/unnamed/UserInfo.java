package unnamed;

/**
 * The user of the app: whether the trading account is logged in.
 */
public class UserInfo {
    private boolean loggedIn;

    public boolean isLoggedIn() {
        return loggedIn;
    }

    public void setLoggedIn(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }
}
