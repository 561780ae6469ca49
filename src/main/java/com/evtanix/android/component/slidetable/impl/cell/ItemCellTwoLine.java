/*
 * Shows up to two values of a row in stacked text views that onFinishInflate looks up by id, so
 * the cell must be inflated from a layout that contains them before setData runs. The first value
 * index fills the top view and the second fills the bottom; a missing index puts "--" in the text1
 * color. With exactly one index, the bottom view is hidden and the top view is centred vertically.
 * Otherwise both are shown: the top one is pinned to its bottom edge and the bottom one to its
 * top, so the two lines meet in the middle. Fixed columns align to the start, sliding ones to the
 * end.
 */
package com.evtanix.android.component.slidetable.impl.cell;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.lib.hxui.widget.basic.HXUILinearLayout;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinUtils;

import unnamed.ColumnInfo;
import unnamed.DataColumnInfo;
import unnamed.DataTableModel;
import unnamed.ItemCell;
import unnamed.TableModel;
import unnamed.ThemeAttrs;

public class ItemCellTwoLine extends HXUILinearLayout implements ItemCell {

    /**
     * Both views are null until onFinishInflate runs, and setData dereferences them without a
     * check.
     */
    public TextView topValueView;
    public TextView bottomValueView;

    public ItemCellTwoLine(Context context) {
        super(context);
    }

    public ItemCellTwoLine(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ItemCellTwoLine(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // A cell built only through a constructor never reaches these lookups, so binding a
        // DataColumnInfo with a DataTableModel would throw NullPointerException on the first
        // setText.
        topValueView = findViewById(R.id.tv_top_value);
        bottomValueView = findViewById(R.id.tv_bottom_value);
    }

    @Override
    public void setData(TableModel tableModel, ColumnInfo columnInfo, int column, int row, boolean fixed) {
        int currentTextColor = ThemeManager.getColor(getContext(), R.color.hxui_common_color_text1);
        // Nothing is touched when the column or model is of another type, so a reused cell keeps
        // its earlier text, colors and visibility.
        if (columnInfo instanceof DataColumnInfo) {
            DataColumnInfo dataColumnInfo = (DataColumnInfo) columnInfo;
            if (tableModel instanceof DataTableModel) {
                DataTableModel dataTableModel = (DataTableModel) tableModel;
                int[] valueIndexes = dataColumnInfo.getValueIndexes();
                if (valueIndexes !=null && valueIndexes.length > 0) {
                    topValueView.setText(dataTableModel.getValueText(row, valueIndexes[0]));
                    int valueColor = dataTableModel.getValueColor(row, valueIndexes[0]);
                    valueColor = HexinUtils.getTransformedColor(valueColor, getContext());
                    topValueView.setTextColor(valueColor);
                } else {
                    topValueView.setText("--");
                    topValueView.setTextColor(currentTextColor);

                }
                // Indexes after the second are ignored; for example {3, 7, 9} shows values 3 and
                // 7.
                if (valueIndexes != null && valueIndexes.length > 1) {
                    bottomValueView.setText(dataTableModel.getValueText(row, valueIndexes[1]));
                    int valueColor = dataTableModel.getValueColor(row, valueIndexes[1]);
                    valueColor = HexinUtils.getTransformedColor(valueColor, getContext());
                    bottomValueView.setTextColor(valueColor);
                } else {
                    bottomValueView.setText("--");
                    bottomValueView.setTextColor(currentTextColor);
                }

                if (fixed) {
                    // Null, empty and multi-index columns all take the two-line layout; with zero
                    // indexes both lines show "--". Only a length of exactly 1 collapses to one
                    // line.
                    if (valueIndexes == null || valueIndexes.length != 1) {
                        topValueView.setGravity(Gravity.START | Gravity.BOTTOM);
                        bottomValueView.setGravity(Gravity.START | Gravity.TOP);
                        bottomValueView.setVisibility(VISIBLE);
                        // Bottom padding is only set on the two-line path; on the one-line path
                        // the view is GONE, so its stale padding has no effect.
                        bottomValueView.setPadding(ThemeAttrs.getDimensionAttr(getContext(), R.attr.slideTableCellPaddingEnd), 0, 0, 0);
                    } else {
                        topValueView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                        bottomValueView.setVisibility(GONE);
                    }
                    // The top padding is applied on both paths, after the branch.
                    topValueView.setPadding(ThemeAttrs.getDimensionAttr(getContext(), R.attr.slideTableCellPaddingEnd), 0, 0, 0);
                } else {
                    if (valueIndexes == null || valueIndexes.length != 1) {
                        topValueView.setGravity(Gravity.END | Gravity.BOTTOM);
                        bottomValueView.setGravity(Gravity.END | Gravity.TOP);
                        bottomValueView.setVisibility(VISIBLE);
                        bottomValueView.setPadding(0, 0, ThemeAttrs.getDimensionAttr(getContext(), R.attr.slideTableCellPaddingEnd), 0);
                    } else {
                        topValueView.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
                        bottomValueView.setVisibility(GONE);
                    }
                    topValueView.setPadding(0, 0, ThemeAttrs.getDimensionAttr(getContext(), R.attr.slideTableCellPaddingEnd), 0);
                }
            }

        }
    }

    @Override
    public int getType() {
        // Differs from the 0 returned by the single-line cells.
        return 1;
    }
}
