package unnamed;

import com.evtanix.android.weituo.data.AbsWTDataItem;

import java.util.Hashtable;

/**
 * A cache of one trading account's data by item type, with a block (cacheInvalid) that keeps
 * cached reads back while the account's orders are changing.
 */
public abstract class BaseWeituoDataCache {

    protected boolean cacheInvalid = false;

    public abstract boolean updateItem(AbsWTDataItem item);

    public abstract AbsWTDataItem getItem(int type);

    public abstract Hashtable<Integer, AbsWTDataItem> getLinkedItems(boolean checkInvalid);

    public abstract void loadFromDisk();

    /** A stamp of today's trading day; an older or missing one is not. */
    protected boolean isStampValid(DataStamp stamp) {
        return stamp != null && DataStamp.today().day.equals(stamp.day);
    }

    /** The cache file of a user's item type for a broker and account. */
    protected String buildFileName(String userId, int type, String qsId, String accountId) {
        return userId + "_" + type + "_" + qsId + "_" + accountId;
    }
}
