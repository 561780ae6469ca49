package com.evtanix.plugininterface;

/**
 * One row of the trade stock list (a position): code, name, amount and latest price.
 */
public class StockListModel {
    public String stockCode;
    public String stockName;
    public String amount;
    public String price;
}
