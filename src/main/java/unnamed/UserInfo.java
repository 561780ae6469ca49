package unnamed;

/**
 * The app's user: a temporary (guest) user until someone logs in.
 */
public class UserInfo {
    private final String userId;
    private final boolean temporary;
    private boolean loggedIn;

    public UserInfo(String userId, boolean temporary) {
        this.userId = userId;
        this.temporary = temporary;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isTemporary() {
        return temporary;
    }

    /** Whether the trading account is logged in. */
    public boolean isLoggedIn() {
        return loggedIn;
    }

    public void setLoggedIn(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }
}
