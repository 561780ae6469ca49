package unnamed;

/**
 * A data cell of a slide table.
 */
public interface ItemCell {
    void setData(TableModel tableModel, ColumnInfo columnInfo, int columnResult, int rowResult, boolean notEmpty);

    int getType();
}
