/*
 * Cache item for the cancel list, holding the cancellable orders' content under data type 3.
 */
package com.evtanix.android.weituo.data;

/** The account's cancellable orders (chedan liebiao). */
public class WTCDLBDataItem extends AbsWTDataItem {
    private static final long serialVersionUID = 1L;

    public WTCDLBDataItem() {
    }

    /**
     * Only the content is set here; the update time stays 0 and the stamp stays today's until they
     * are set.
     */
    public WTCDLBDataItem(Object content) {
        this.content = content;
    }

    @Override
    public int getDataType() {
        return 3;
    }
}
