package unnamed;

/**
 * A trading account the user logged in (or can log in) with: broker, branch, account type,
 * account and the session key the server gave it.
 */
public class LoginState implements WeituoContext {
    private final String qsId;
    private final String title;
    private final String type;
    private final String label;
    private final String accountId;
    private final String sessionId;
    private final YybInfo yybInfo;
    private final int tradeType;
    private final int loginMode;
    private final int accountType;
    private final boolean yybAuthen;
    private final long timestamp;

    public LoginState(String qsId, String title, String type, String label, String accountId, String sessionId,
            YybInfo yybInfo, int tradeType, int loginMode, int accountType, boolean yybAuthen, long timestamp) {
        this.qsId = qsId;
        this.title = title;
        this.type = type;
        this.label = label;
        this.accountId = accountId;
        this.sessionId = sessionId;
        this.yybInfo = yybInfo;
        this.tradeType = tradeType;
        this.loginMode = loginMode;
        this.accountType = accountType;
        this.yybAuthen = yybAuthen;
        this.timestamp = timestamp;
    }

    public String getQsId() {
        return qsId;
    }

    /** The broker's name. */
    public String getTitle() {
        return title;
    }

    /** The account type's code. */
    public String getType() {
        return type;
    }

    /** The account type's name. */
    public String getLabel() {
        return label;
    }

    public String getAccountId() {
        return accountId;
    }

    /** The account the login is made with. */
    public String getAccountName() {
        return accountId;
    }

    /** The key of the account within its broker: branch and account. */
    public String getAccountKey() {
        return (yybInfo == null ? "" : yybInfo.key) + "|" + accountId;
    }

    public String getSessionId() {
        return sessionId;
    }

    /** The key that binds the account to its server session: a logged-in account has one. */
    public String getBindKey() {
        return sessionId;
    }

    public YybInfo getYybInfo() {
        return yybInfo;
    }

    public int getTradeType() {
        return tradeType;
    }

    public int getLoginMode() {
        return loginMode;
    }

    public int getAccountType() {
        return accountType;
    }

    public boolean isYybAuthen() {
        return yybAuthen;
    }

    public long getTimestamp() {
        return timestamp;
    }

    /** A switch to this account logs in again without asking. */
    public boolean isForceLogin() {
        return false;
    }

    /** A new account is not created on a switch. */
    public boolean isAutoSwitch() {
        return false;
    }

    public boolean matches(String accountId, String accountKey, int tradeType) {
        return this.accountId.equals(accountId) && getAccountKey().equals(accountKey) && this.tradeType == tradeType;
    }

    /** The account with its middle hidden: "880001234" gives "88****234". */
    public static String maskAccount(String account) {
        if (account == null || account.length() < 6) {
            return account;
        }
        StringBuilder masked = new StringBuilder(account.substring(0, 2));
        for (int i = 2; i < account.length() - 3; i++) {
            masked.append('*');
        }
        return masked.append(account.substring(account.length() - 3)).toString();
    }
}
