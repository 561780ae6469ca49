/*
 * Cache item for today's deals, holding the deals' content under data type 4.
 */
package com.evtanix.android.weituo.data;

/** The account's today's deals (dangri chengjiao). */
public class WTDRCJDataItem extends AbsWTDataItem {
    private static final long serialVersionUID = 1L;

    public WTDRCJDataItem() {
    }

    /**
     * Only the content is set here; the extra data stays null and the update time stays 0.
     */
    public WTDRCJDataItem(Object content) {
        this.content = content;
    }

    @Override
    public int getDataType() {
        return 4;
    }
}
