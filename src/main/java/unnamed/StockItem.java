package unnamed;

/**
 * An entry of the K-line toolbar's optional item list (the toolbar takes the list and reads none).
 */
public class StockItem {
}
