package unnamed;

/**
 * The signed-in user: a temporary user has not logged in; the permission bits say what the
 * account may see.
 */
public class UserInfo {
    private final boolean temporary;
    private final int permission;

    public UserInfo(boolean temporary, int permission) {
        this.temporary = temporary;
        this.permission = permission;
    }

    public boolean isTemporary() {
        return temporary;
    }

    public int getPermission() {
        return permission;
    }
}
