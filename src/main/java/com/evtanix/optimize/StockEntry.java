package com.evtanix.optimize;

import com.evtanix.android.weituo.component.xgsgnew.XgsgPLNewRule;

/**
 * One of today's new stocks on the batch subscription page, with the count the user entered.
 */
public class StockEntry {
    public String code;
    public String name;
    public String price;
    public String topLimit;
    public String bottomLimit;
    public String market;
    public String subscribeCount;

    public StockEntry(XgsgPLNewRule page) {
    }
}
