package com.evtanix.android.component;

import com.evtanix.middleware.data.mobile.StuffTableStruct;

/**
 * The loaded window of a server table: the rows startRow .. startRow + rowCount - 1 of
 * totalRow, by column id. Rows are read window-relative (row 0 is startRow).
 */
public class TableModel {
    public int startRow;
    public int rowCount;
    public int totalRow;
    public final int[] ids;
    private final StuffTableStruct table;

    public TableModel(StuffTableStruct table) {
        this.table = table;
        ids = table.getIds();
        startRow = table.getStartRow();
        rowCount = table.getRow();
        totalRow = Math.max(table.getTotalRow(), startRow + rowCount);
    }

    /** The value of a column in a row of the window, null when there is none. */
    public String getValueById(int row, int id) {
        String[] column = table.getData(id);
        return column == null || row < 0 || row >= column.length ? null : column[row];
    }

    /** The value of a column in a row of the window, or the fallback. */
    public String getValue(int row, int id, String fallback) {
        String value = getValueById(row, id);
        return value == null ? fallback : value;
    }

    /** How far the window starts from the table's first row. */
    public int getRowOffset() {
        return startRow;
    }

    /** Whether a list position is inside the loaded window. */
    public boolean contains(int position) {
        return position >= startRow && position < startRow + rowCount;
    }
}
