package unnamed;

/**
 * The app user: id, user name, bound mobile, and whether the user is only a temporary one (not
 * logged in by phone).
 */
public class UserInfo {
    private final String userId;
    private final String userName;
    private String mobile;
    private final boolean temporary;
    private int permission;

    public UserInfo(String userId, String userName, String mobile, boolean temporary) {
        this.userId = userId;
        this.userName = userName;
        this.mobile = mobile;
        this.temporary = temporary;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getMobile() {
        return mobile;
    }

    /** The checked mobile the server has for the user. */
    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    /** The account's permission bits (HexinUtils.isUserHasPermission); none until granted. */
    public int getPermission() {
        return permission;
    }

    public boolean isTemporary() {
        return temporary;
    }

    /** Whether the user's trading account is logged in. */
    public boolean isLoggedIn() {
        return com.evtanix.middleware.MiddlewareProxy.getmRuntimeDataManager().isWeituoLoggedIn();
    }
}
