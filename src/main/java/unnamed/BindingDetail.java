package unnamed;

/**
 * The account a proxy login is bound to: its id and key.
 */
public class BindingDetail {
    private final String accountId;
    private final String accountKey;

    public BindingDetail(String accountId, String accountKey) {
        this.accountId = accountId;
        this.accountKey = accountKey;
    }

    public String getAccountId() {
        return accountId;
    }

    public String getAccountKey() {
        return accountKey;
    }
}
