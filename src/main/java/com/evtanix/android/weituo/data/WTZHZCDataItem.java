package com.evtanix.android.weituo.data;

/** The account's assets (zhanghu zichan): capital field id to value, with extra data. */
public class WTZHZCDataItem extends AbsWTDataItem {
    private static final long serialVersionUID = 1L;

    public WTZHZCDataItem() {
    }

    public WTZHZCDataItem(Object content) {
        this.content = content;
    }

    @Override
    public int getDataType() {
        return 2;
    }

    public void setExtraData(Object extraData) {
        this.extraData = extraData;
    }

    /** The copy written to the cache file: content, extra data, time and stamp. */
    public WTZHZCDataItem toCacheItem() {
        WTZHZCDataItem item = new WTZHZCDataItem(content);
        item.extraData = extraData;
        item.setUpdateTime(getUpdateTime());
        item.setStamp(getStamp());
        return item;
    }
}
