package unnamed;

import android.graphics.Color;

import com.evtanix.middleware.data.mobile.StuffTableStruct;

/**
 * The rows of a stock list reply, by row and column id. A value's colour follows its sign: red
 * up, green down, none (-1) when flat or not a number.
 */
public class StockDataSource {

    private final StuffTableStruct table;

    public StockDataSource(StuffTableStruct table) {
        this.table = table;
    }

    public String getString(int row, int id) {
        String[] column = table.getData(id);
        return column == null || row < 0 || row >= column.length ? "--" : column[row];
    }

    public int getInt(int row, int id) {
        try {
            double value = Double.parseDouble(getString(row, id).replace("%", ""));
            return value > 0 ? Color.RED : value < 0 ? Color.rgb(0, 153, 0) : -1;
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
