package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * A branch (yyb) of the broker: its name, its key, code and trade flags, the account type shown
 * for it and the login states of its accounts.
 */
public class YybInfo {
    public String name;
    public String key;
    public int yybCode;
    public int tradeFlag;
    public String typeName;
    private final List<LoginState> accounts = new ArrayList<>();

    public YybInfo(String name, String key) {
        this.name = name;
        this.key = key;
    }

    public List<LoginState> getAccounts() {
        return accounts;
    }
}
