package unnamed;

/**
 * A data cell of a slide table.
 */
public interface ItemCell {
    void setData(TableModel tableModel, ColumnInfo columnInfo, int column, int row, boolean fixed);

    int getType();
}
