package unnamed;

/**
 * The app's user: the name logged in with, or a temporary user before any login.
 */
public class UserInfo {
    private final String userName;
    private final boolean temporary;

    public UserInfo(String userName, boolean temporary) {
        this.userName = userName;
        this.temporary = temporary;
    }

    public String getUserName() {
        return userName;
    }

    public boolean isTemporary() {
        return temporary;
    }
}
