package com.evtanix.android.component;

import com.evtanix.middleware.data.mobile.StuffTableStruct;

import java.util.Arrays;

/**
 * The loaded window of a server table: the rows startRow .. startRow + rowCount - 1 of
 * totalRow, by column id. Rows are read window-relative (row 0 is startRow).
 */
public class TableModel {
    public int startRow;
    public int rowCount;
    public int totalRow;
    public int[] ids;
    private final StuffTableStruct table;
    /** The cells, by row and column index, of a model a page fills itself (no table). */
    private String[][] values;

    public TableModel(StuffTableStruct table) {
        this.table = table;
        // the market column (2219) goes with a row's stock when the row is opened; it is not shown
        ids = Arrays.stream(table.getIds()).filter(id -> id != 2219).toArray();
        startRow = table.getStartRow();
        rowCount = table.getRow();
        totalRow = Math.max(table.getTotalRow(), startRow + rowCount);
    }

    /** A model the page fills itself with setIds, setRows and setValues; config: the columns shown first. */
    public TableModel(int[] config) {
        table = null;
        ids = config;
    }

    public void setIds(int[] ids) {
        this.ids = ids;
    }

    public void setRows(int rows) {
        rowCount = rows;
        totalRow = Math.max(totalRow, startRow + rows);
    }

    /** The column count the server names; the cells are read by id. */
    public void setCols(int cols) {
    }

    public void setValues(String[][] values) {
        this.values = values;
    }

    /** Cell colours: the list draws every cell in its own colour. */
    public void setColors(int[][] colors) {
    }

    public void setKeys(String[] keys) {
    }

    /** Rows to mark: none of the lists marks a row. */
    public void setMarkedRows(java.util.List<Integer> rows) {
    }

    public int getRowCount() {
        return rowCount;
    }

    /** How far the window starts from the table's first row. */
    public int getOffset() {
        return startRow;
    }

    /** The value of a column in a row of the window, null when there is none. */
    public String getValueById(int row, int id) {
        if (table == null) {
            for (int c = 0; values != null && ids != null && c < ids.length; c++) {
                if (ids[c] == id) {
                    return row < 0 || row >= values.length ? null : values[row][c];
                }
            }
            return null;
        }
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
