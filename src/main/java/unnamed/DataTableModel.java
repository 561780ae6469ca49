package unnamed;

/**
 * A slide table's rows of data fields: the text and colour of each field id in each row.
 */
public class DataTableModel implements TableModel {
    /** The colour of a value that has none of its own. */
    public static final int DEFAULT_COLOR = 0xFF323232;

    private final int[] ids;
    private final String[][] values;
    private final int[][] colors;

    /** values[row][i] and colors[row][i] are of field ids[i]; colors may be null. */
    public DataTableModel(int[] ids, String[][] values, int[][] colors) {
        this.ids = ids;
        this.values = values;
        this.colors = colors;
    }

    @Override
    public int getRowCount() {
        return values == null ? 0 : values.length;
    }

    private int column(int id) {
        for (int i = 0; i < ids.length; i++) {
            if (ids[i] == id) {
                return i;
            }
        }
        return -1;
    }

    /** The text of a field in a row; "--" where the row or the field is missing. */
    public String getValueText(int row, int id) {
        int col = column(id);
        if (row < 0 || row >= getRowCount() || col < 0 || values[row][col] == null) {
            return "--";
        }
        return values[row][col];
    }

    public int getValueColor(int row, int id) {
        int col = column(id);
        if (colors == null || row < 0 || row >= colors.length || col < 0) {
            return DEFAULT_COLOR;
        }
        return colors[row][col];
    }
}
