package com.evtanix.android.component;

/**
 * The price-alert condition page's parts that its quote block uses.
 */
public class PrewraningAddCondition {

    /** The quote a price alert is set on. */
    public static class HangqingData {
        public String stockName;
        public String stockCode;
        public String price;
        public String change;
        public String changeRate;

        public HangqingData(String stockName, String stockCode, String price, String change, String changeRate) {
            this.stockName = stockName;
            this.stockCode = stockCode;
            this.price = price;
            this.change = change;
            this.changeRate = changeRate;
        }
    }
}
