package unnamed;

/**
 * An account kept in the login page's dropdown, with its password when the user chose to keep it.
 */
public class LoginAccountCache {
    public final String account;
    public final String password;

    public LoginAccountCache(String account, String password) {
        this.account = account;
        this.password = password;
    }
}
