package unnamed;

/**
 * The app's user: a temporary (guest) user until someone logs in.
 */
public class UserInfo {
    private final String userId;
    private final boolean temporary;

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
}
