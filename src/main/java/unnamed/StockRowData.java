package unnamed;

/**
 * A stock as a list row names it: name, code and market; what a list hands the stock detail page.
 */
public class StockRowData {
    public String stockName;
    public String stockCode;
    public String marketType;
    /** The quantity the row names (a holding's or a debt's), where a list hands one on. */
    public String quantity;

    public StockRowData(String stockName, String stockCode) {
        this.stockName = stockName;
        this.stockCode = stockCode;
    }
}
