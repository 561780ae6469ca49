package unnamed;

/**
 * A slide-table column of data fields: its header titles and the field ids its cells show (one
 * id a single-line cell, two a two-line cell).
 */
public class DataColumnInfo extends ColumnInfo {
    private final String[] titles;
    private final int[] valueIndexes;

    public DataColumnInfo(String[] titles, int[] valueIndexes) {
        this.titles = titles;
        this.valueIndexes = valueIndexes;
    }

    public String[] getTitles() {
        return titles;
    }

    public int[] getValueIndexes() {
        return valueIndexes;
    }
}
