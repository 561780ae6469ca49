package unnamed;

/**
 * A stock as the quote pages hand it on: name, code and market. Pages take it as runtime
 * parameter type 1 or 21.
 */
public class StockRowData {

    /** The index markets: the K-line guides skip them, and 217 has its own headline page. */
    private static final String[] SPECIAL_MARKETS = {"88", "97", "217", "41"};

    public String stockName;
    public String stockCode;
    public String marketCode;
    /** The quantity the row names (a holding's or a debt's), where a list hands one on. */
    public String quantity;

    public StockRowData(String stockName, String stockCode) {
        this.stockName = stockName;
        this.stockCode = stockCode;
    }

    public StockRowData(String stockName, String stockCode, String marketCode) {
        this(stockName, stockCode);
        this.marketCode = marketCode;
    }

    public boolean isSpecialMarket() {
        for (String market : SPECIAL_MARKETS) {
            if (market.equals(marketCode)) {
                return true;
            }
        }
        return false;
    }
}
