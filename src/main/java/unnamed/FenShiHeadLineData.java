package unnamed;

import com.evtanix.middleware.data.mobile.StuffTableStruct;

/**
 * The minute-chart headline of a stock, read from the quote reply of the headline's page type:
 * name (55), price (10), change (264648), change rate (199112), previous close (6), open (7),
 * high (8), low (9), volume (13) and amount (19).
 */
public class FenShiHeadLineData {

    public static final int ID_NAME = 55;
    public static final int ID_PRICE = 10;
    public static final int ID_CHANGE = 264648;
    public static final int ID_CHANGE_RATE = 199112;
    public static final int[] DETAIL_IDS = {6, 7, 8, 9, 13, 19};

    private final StockRowData stock;
    private final int pageType;
    private String name;
    private String price;
    private String change;
    private String changeRate;
    private final String[] details = new String[DETAIL_IDS.length];

    public FenShiHeadLineData(StockRowData stock, int pageType) {
        this.stock = stock;
        this.pageType = pageType;
    }

    /** Reads the first row; false (and nothing kept) when the reply has no row or no price. */
    public boolean parse(StuffTableStruct table) {
        String parsedPrice = first(table, ID_PRICE);
        if (parsedPrice == null) {
            return false;
        }
        price = parsedPrice;
        name = first(table, ID_NAME);
        change = first(table, ID_CHANGE);
        changeRate = first(table, ID_CHANGE_RATE);
        for (int i = 0; i < DETAIL_IDS.length; i++) {
            details[i] = first(table, DETAIL_IDS[i]);
        }
        return true;
    }

    private static String first(StuffTableStruct table, int id) {
        String[] column = table == null ? null : table.getData(id);
        return column == null || column.length == 0 ? null : column[0];
    }

    public int getPageType() {
        return pageType;
    }

    public StockRowData getStock() {
        return stock;
    }

    public String getName() {
        return name != null ? name : stock != null ? stock.stockName : null;
    }

    public String getPrice() {
        return price;
    }

    public String getChange() {
        return change;
    }

    public String getChangeRate() {
        return changeRate;
    }

    /** Previous close, open, high, low, volume and amount, in that order. */
    public String[] getDetails() {
        return details;
    }
}
