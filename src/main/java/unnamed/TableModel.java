package unnamed;

/**
 * The rows a slide table shows.
 */
public interface TableModel {
    int getRowCount();
}
