package unnamed;

/**
 * A stock whose trade needs a second login first (kept as the page's pending parameter).
 */
public class SpecialStockRowData extends StockRowData {

    public SpecialStockRowData(String stockName, String stockCode) {
        super(stockName, stockCode);
    }
}
