package unnamed;

/**
 * A header cell of a slide table.
 */
public interface HeadCell {
    void setData(ColumnInfo columnInfo, int column, boolean fixed);

    int getType();
}
