/*
 * Builds and fills the row views of a slide table from the table model and the column list of the
 * attached SlideTableView. onCreateView lays out one cell per column, fixed columns straight in
 * the row and the rest in the row's sliding part, sized by SlideTableHead.columnWidth so rows line
 * up with the header. onBindItemViewHolder then finds the same cells by index and hands each
 * ItemCell the model, its column, column index and row position. The table must be attached
 * through onAttachedToSlideTableView before rows are created or bound, since both read its
 * columns; until then getDataCount reports zero rows.
 */
package com.evtanix.android.component.slidetable.widget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.evtanix.android.component.listview.ListAdapter;
import com.evtanix.android.component.listview.ListItemViewHolder;
import com.evtanix.android.component.slidetable.impl.cell.ItemCellDefault;
import com.evtanix.android.component.slidetable.widget.SlideTableView;
import com.evtanix.android.component.slidetable.widget.row.SlideTableHead;
import com.evtanix.plat.android.R;

import java.util.List;

import unnamed.ColumnInfo;
import unnamed.DataColumnInfo;
import unnamed.ItemCell;
import unnamed.SlidingItemView;
import unnamed.TableModel;

/**
 * The rows of a slide table: one row per row of the table model, one cell per column (a two-line
 * cell for a column of two fields), the fixed columns first and the others in a part that slides.
 */
public class SlideTableAdapter extends ListAdapter<ListItemViewHolder> {

    private SlideTableView table;
    private TableModel tableModel;

    public void onAttachedToSlideTableView(SlideTableView table) {
        this.table = table;
    }

    public void onDetachedFromSlideTableView(SlideTableView table) {
        this.table = null;
    }

    public void setTableModel(TableModel tableModel) {
        this.tableModel = tableModel;
    }

    public TableModel getTableModel() {
        return tableModel;
    }

    /**
     * Unlike getDataCount, this ignores whether a table is attached and looks only at the model.
     */
    public boolean isDataEmpty() {
        return tableModel == null || tableModel.getRowCount() == 0;
    }

    @Override
    public int getDataCount() {
        // Zero rows while no table is attached keeps the list from creating rows, which need the
        // table's columns and widths.
        return table == null || tableModel == null ? 0 : tableModel.getRowCount();
    }

    @Override
    public View onCreateView(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        Row row = new Row(context);
        List<ColumnInfo> columns = table.getColumnInfoList();
        for (int i = 0; columns != null && i < columns.size(); i++) {
            ColumnInfo column = columns.get(i);
            View cell;
            // Only a DataColumnInfo with two or more value indexes, for example {10, 11}, gets the
            // two-line layout; one index, none, or another ColumnInfo kind gets the default cell.
            if (column instanceof DataColumnInfo && ((DataColumnInfo) column).getValueIndexes() != null
                    && ((DataColumnInfo) column).getValueIndexes().length > 1) {
                cell = LayoutInflater.from(context).inflate(R.layout.view_slide_table_cell_two_line, row, false);
            } else {
                cell = new ItemCellDefault(context);
            }
            boolean fixed = i < table.getFixColumnNum();
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    SlideTableHead.columnWidth(table, i), LinearLayout.LayoutParams.MATCH_PARENT);
            (fixed ? row : row.slidePart).addView(cell, params);
        }
        // slidePart is added after all fixed cells, so it is always the row's last child, and its
        // weight of 1 gives it the width the fixed cells leave.
        row.addView(row.slidePart, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        row.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, table.getItemHeight()));
        return row;
    }

    @Override
    public ListItemViewHolder onCreateItemViewHolder(View convertView, int type) {
        return new ListItemViewHolder(convertView);
    }

    @Override
    public void onBindItemViewHolder(ViewGroup parent, ListItemViewHolder holder, int position) {
        Row row = (Row) holder.itemView;
        List<ColumnInfo> columns = table.getColumnInfoList();
        // The cap keeps the last child, slidePart, from being taken for a cell: with 3 fixed
        // columns but only 2 columns, the row has 3 children and fixed becomes 2.
        int fixed = Math.min(table.getFixColumnNum(), row.getChildCount() - 1);
        for (int i = 0; columns != null && i < columns.size(); i++) {
            // Mirrors the placement in onCreateView: column i at or past fixed sits at index i -
            // fixed inside slidePart.
            View cell = i < fixed ? row.getChildAt(i) : row.slidePart.getChildAt(i - fixed);
            // Cells that are not ItemCells are left as created and get no data.
            if (cell instanceof ItemCell) {
                ((ItemCell) cell).setData(tableModel, columns.get(i), i, position, i < table.getFixColumnNum());
            }
        }
    }

    /** A table row; its sliding part holds the columns after the fixed ones. */
    static class Row extends LinearLayout implements SlidingItemView {
        final LinearLayout slidePart;

        Row(Context context) {
            super(context);
            setOrientation(HORIZONTAL);
            slidePart = new LinearLayout(context);
            slidePart.setOrientation(HORIZONTAL);
        }

        @Override
        public View getSlidingView() {
            return slidePart;
        }
    }
}
