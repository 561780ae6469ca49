package unnamed;

import android.graphics.Color;

import com.evtanix.middleware.data.mobile.StuffTableStruct;

/**
 * The rows of one sector group as the server sent them: texts by row and field id; a price or
 * change is coloured by the sign of the change (up red, down green).
 */
public class BankuaiList {
    public static final int COLOR_UP = Color.rgb(0xE9, 0x30, 0x30);
    public static final int COLOR_DOWN = Color.rgb(0x00, 0x99, 0x33);
    public static final int COLOR_EVEN = Color.rgb(0x66, 0x66, 0x66);
    private static final int FIELD_PRICE = 10;
    private static final int FIELD_CHANGE = 34818;

    public final int rowCount;
    public final int itemCount;
    private final StuffTableStruct table;

    public BankuaiList(StuffTableStruct table) {
        this.table = table;
        rowCount = table.getRow();
        itemCount = rowCount;
    }

    /** The text of a field in a row; "--" where there is none. */
    public String getText(int row, int id) {
        String[] column = table.getData(id);
        if (column == null || row < 0 || row >= column.length || column[row] == null || column[row].isEmpty()) {
            return "--";
        }
        return column[row];
    }

    public int getColor(int row, int id) {
        if (id != FIELD_PRICE && id != FIELD_CHANGE) {
            return COLOR_EVEN;
        }
        String change = getText(row, FIELD_CHANGE).replace("%", "");
        try {
            double value = Double.parseDouble(change);
            return value > 0 ? COLOR_UP : value < 0 ? COLOR_DOWN : COLOR_EVEN;
        } catch (NumberFormatException e) {
            return COLOR_EVEN;
        }
    }
}
