package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

/**
 * The broker's branches (yyb) the login offers, the one chosen and the account type chosen.
 */
public class YybManager {
    private final List<YybInfo> yybList = new ArrayList<>();
    private Vector<HashMap<String, String>> rows;
    private YybInfo currentYyb;
    private int currentIndex;
    private int accountType = -1;
    private int typeIndex;

    /** Keeps the branch rows a branch query answered; updateYybList makes them the list. */
    public void setYybList(Vector<HashMap<String, String>> rows) {
        this.rows = rows;
    }

    public void updateYybList() {
        if (rows == null) {
            return;
        }
        for (HashMap<String, String> row : rows) {
            YybInfo info = new YybInfo(row.get("name"), row.containsKey("key") ? row.get("key") : row.get("name"));
            addYyb(info);
        }
    }

    /** Adds a branch, or replaces the one with the same key in its place. */
    public void addYyb(YybInfo info) {
        for (int i = 0; i < yybList.size(); i++) {
            if (yybList.get(i).key.equals(info.key)) {
                info.getAccounts().addAll(yybList.get(i).getAccounts());
                yybList.set(i, info);
                return;
            }
        }
        yybList.add(info);
    }

    public YybInfo getYyb(int index) {
        return index >= 0 && index < yybList.size() ? yybList.get(index) : null;
    }

    public List<YybInfo> getYybList() {
        return yybList;
    }

    /** The branch of a key (a login state's type is its account type, its qsId the broker's). */
    public YybInfo getYybInfo(String type, String qsId) {
        for (YybInfo info : yybList) {
            if (info.key.equals(qsId) || info.key.equals(type)) {
                return info;
            }
        }
        return currentYyb;
    }

    public YybInfo getCurrentYyb() {
        return currentYyb;
    }

    public void setCurrentYyb(YybInfo yyb) {
        currentYyb = yyb;
    }

    public void setCurrentIndex(int index) {
        currentIndex = index;
    }

    public int getAccountType() {
        return accountType;
    }

    public void setAccountType(int accountType) {
        this.accountType = accountType;
    }

    public void setTypeIndex(int typeIndex) {
        this.typeIndex = typeIndex;
    }
}
