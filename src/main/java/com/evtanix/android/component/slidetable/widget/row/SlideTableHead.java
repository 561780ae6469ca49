package com.evtanix.android.component.slidetable.widget.row;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.evtanix.android.component.slidetable.impl.cell.HeadCellDefault;
import com.evtanix.android.component.slidetable.widget.SlideTableView;

import java.util.List;

import unnamed.ColumnInfo;
import unnamed.SlidingItemView;

/**
 * The title row of a slide table: one header cell per column, the fixed columns first and the
 * others in a part that slides with the rows.
 */
public class SlideTableHead extends LinearLayout implements SlidingItemView {

    private SlideTableView table;
    private final LinearLayout slidePart;

    public SlideTableHead(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        slidePart = new LinearLayout(context);
        slidePart.setOrientation(HORIZONTAL);
    }

    public void onAttachedToSlideTableView(SlideTableView table) {
        this.table = table;
    }

    public void onDetachedFromSlideTableView(SlideTableView table) {
        this.table = null;
    }

    @Override
    public View getSlidingView() {
        return slidePart;
    }

    /** Builds the header cells again from the table's columns and widths. */
    public void notifyDataSetChanged() {
        removeAllViews();
        slidePart.removeAllViews();
        if (table == null || table.getColumnInfoList() == null) {
            return;
        }
        List<ColumnInfo> columns = table.getColumnInfoList();
        for (int i = 0; i < columns.size(); i++) {
            HeadCellDefault cell = new HeadCellDefault(getContext());
            boolean fixed = i < table.getFixColumnNum();
            cell.setData(columns.get(i), i, fixed);
            LayoutParams params = new LayoutParams(columnWidth(table, i), LayoutParams.MATCH_PARENT);
            (fixed ? this : slidePart).addView(cell, params);
        }
        addView(slidePart, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
    }

    /** A column's width as the table calculated it; wrap content where it calculated none. */
    public static int columnWidth(SlideTableView table, int column) {
        int width = column < table.getFixColumnNum() ? table.getCalculatedFixColumnWidth()
                : table.getCalculatedSlideColumnWidth(column);
        return width > 0 ? width : LayoutParams.WRAP_CONTENT;
    }
}
