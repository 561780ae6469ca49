package unnamed;

/**
 * Shows the price dialog of a stock; the headline calls it when it is clicked.
 */
public interface PriceDialogCallback {
    void showPriceDialog(StockRowData stock);
}
