package com.evtanix.android.weituo.data;

/** The account's holdings (chicang liebiao): the positions' rows. */
public class WTCCLBDataItem extends AbsWTDataItem {
    private static final long serialVersionUID = 1L;

    public WTCCLBDataItem() {
    }

    public WTCCLBDataItem(Object content) {
        this.content = content;
    }

    @Override
    public int getDataType() {
        return 1;
    }
}
