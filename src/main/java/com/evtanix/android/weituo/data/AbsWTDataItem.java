package com.evtanix.android.weituo.data;

import java.io.Serializable;
import java.util.Objects;

import unnamed.DataStamp;

/**
 * One kind of the trading account's data as last received (WeituoDataCache keeps one of each):
 * its content, extra data, the time it was taken and the stamp of the day it belongs to.
 */
public abstract class AbsWTDataItem implements Serializable {
    private static final long serialVersionUID = 1L;

    public Object content;
    public Object extraData;
    private long updateTime;
    private DataStamp stamp = DataStamp.today();

    /** 1 holdings, 2 assets, 3 cancel list, 4 deals. */
    public abstract int getDataType();

    /** True when the other item is missing or holds other content. */
    public boolean isChangedFrom(AbsWTDataItem other) {
        return other == null || !Objects.equals(content, other.content);
    }

    public Object getContent() {
        return content;
    }

    public void setContent(Object content) {
        this.content = content;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public DataStamp getStamp() {
        return stamp;
    }

    public void setStamp(DataStamp stamp) {
        this.stamp = stamp;
    }
}
