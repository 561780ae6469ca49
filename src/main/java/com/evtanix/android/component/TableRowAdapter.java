package com.evtanix.android.component;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.plat.android.R;

/**
 * Shows a server table in a list: one row per table row, the loaded window's values, and empty
 * cells for the rows outside it until a scroll fetches them. Column captions come from the
 * string-array table_column_names ("id=caption").
 */
public class TableRowAdapter extends BaseAdapter {
    private final Context context;
    private TableModel model;

    public TableRowAdapter(Context context) {
        this.context = context;
    }

    public void setModel(TableModel model) {
        this.model = model;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return model == null ? 0 : model.totalRow;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout row = convertView instanceof DragableListViewItem ? (LinearLayout) convertView : new DragableListViewItem(context);
        fillRow(context, row, model.ids, position, model);
        return row;
    }

    /** A row of cells: the model's values at the position, or the captions when model is null. */
    static void fillRow(Context context, LinearLayout row, int[] ids, int position, TableModel model) {
        while (row.getChildCount() > ids.length) {
            row.removeViewAt(row.getChildCount() - 1);
        }
        for (int c = 0; c < ids.length; c++) {
            TextView cell;
            if (c < row.getChildCount()) {
                cell = (TextView) row.getChildAt(c);
            } else {
                cell = new TextView(context);
                cell.setGravity(Gravity.CENTER);
                cell.setPadding(4, 16, 4, 16);
                cell.setTextColor(context.getResources().getColor(R.color.text_dark_color, null));
                row.addView(cell, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            }
            String text;
            if (model == null) {
                text = caption(context, ids[c]);
            } else {
                text = model.contains(position) ? model.getValueById(position - model.startRow, ids[c]) : "";
            }
            cell.setText(text == null ? "" : text);
        }
    }

    /** The caption of a column id. */
    static String caption(Context context, int id) {
        for (String item : context.getResources().getStringArray(R.array.table_column_names)) {
            if (item.startsWith(id + "=")) {
                return item.substring(item.indexOf('=') + 1);
            }
        }
        return String.valueOf(id);
    }

    /** Shows the column captions in a header row. */
    public static void fillHeader(Context context, LinearLayout header, int[] ids) {
        fillRow(context, header, ids, 0, null);
    }
}
