package com.evtanix.middleware.data.mobile;

import unnamed.StuffStruct;

/**
 * A table reply: the column ids, the rows of the asked window, where the window starts and how
 * many rows the whole table has.
 */
public class StuffTableStruct extends StuffStruct {
    private final int[] ids;
    private final String[][] rows;
    private final int startRow;
    private final int totalRow;
    private String title = "";

    public StuffTableStruct(int[] ids, String[][] rows, int startRow, int totalRow) {
        this.ids = ids;
        this.rows = rows;
        this.startRow = startRow;
        this.totalRow = totalRow;
    }

    /** The table's caption, where the server gives one. */
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int[] getIds() {
        return ids;
    }

    public int getRow() {
        return rows.length;
    }

    public int getCol() {
        return ids.length;
    }

    public int getStartRow() {
        return startRow;
    }

    public int getTotalRow() {
        return totalRow;
    }

    /** The keys of the columns: their ids as text. */
    public String[] getKeys() {
        String[] keys = new String[ids.length];
        for (int col = 0; col < ids.length; col++) {
            keys[col] = String.valueOf(ids[col]);
        }
        return keys;
    }

    /** The colours of a column's cells (0: the list's own colour); null when there is no such column. */
    public int[] getDataColor(int id) {
        String[] column = getData(id);
        return column == null ? null : new int[column.length];
    }

    /** Data the table carries besides its rows: 34056 the whole table's row count. */
    public Object getExtData(int id) {
        return id == 34056 ? Integer.valueOf(totalRow) : null;
    }

    /** The column of the given id, one value per row; null when the table has no such column. */
    public String[] getData(int id) {
        for (int col = 0; col < ids.length; col++) {
            if (ids[col] == id) {
                String[] column = new String[rows.length];
                for (int row = 0; row < rows.length; row++) {
                    column[row] = rows[row][col];
                }
                return column;
            }
        }
        return null;
    }

    /** The column of the given id as whole numbers (0 where a value is not one); null as getData. */
    public int[] getColumnInts(int id) {
        String[] column = getData(id);
        if (column == null) {
            return null;
        }
        int[] values = new int[column.length];
        for (int row = 0; row < column.length; row++) {
            try {
                values[row] = Integer.parseInt(column[row].trim());
            } catch (RuntimeException e) {
                values[row] = 0;
            }
        }
        return values;
    }
}
