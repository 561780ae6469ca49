package unnamed;

/**
 * The signed-in user of the app: the id the account-opening servers are told and whether the
 * session is a temporary (guest) one.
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

    public boolean isTemporaryUser() {
        return temporary;
    }
}
