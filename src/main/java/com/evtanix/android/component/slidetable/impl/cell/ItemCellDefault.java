/*
 * Renders one body cell of the slide table as a single auto-adapting text view. setData starts
 * from a "--" placeholder in the common text1 color. It sets gravity and padding from the fixed
 * flag when the column is a DataColumnInfo. If the model is also a DataTableModel and the column
 * has at least one value index, it replaces the text and color with that row's value, and the
 * color is passed through HexinUtils.getTransformedColor. Text size comes from a fixed dimension
 * resource, not a theme attribute as in the header.
 */
package com.evtanix.android.component.slidetable.impl.cell;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

import androidx.annotation.Nullable;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.lib.hxui.widget.HXUIAutoAdaptContentTextView;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinUtils;

import unnamed.ColumnInfo;
import unnamed.DataColumnInfo;
import unnamed.DataTableModel;
import unnamed.ItemCell;
import unnamed.TableModel;
import unnamed.ThemeAttrs;

public class ItemCellDefault extends HXUIAutoAdaptContentTextView implements ItemCell {

    public ItemCellDefault(Context context) {
        super(context);
    }

    public ItemCellDefault(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ItemCellDefault(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setData(TableModel tableModel, ColumnInfo columnInfo, int column, int row, boolean fixed) {

        int currentTextColor = ThemeManager.getColor(getContext(), R.color.hxui_common_color_text1);
        // The placeholder and default color remain when the column is not a DataColumnInfo, the
        // model is not a DataTableModel, or the value indexes are null or empty.
        String text = "--";
        if (columnInfo instanceof DataColumnInfo) {
            DataColumnInfo dataColumnInfo = (DataColumnInfo) columnInfo;
            // Alignment and padding match HeadCellDefault for the same fixed flag, so values
            // line up under their headers.
            if(fixed){
                setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                setPadding(ThemeAttrs.getDimensionAttr(getContext(), R.attr.slideTableCellPaddingEnd), 0, 0, 0);
            } else {
                setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
                setPadding(0, 0, ThemeAttrs.getDimensionAttr(getContext(), R.attr.slideTableCellPaddingEnd), 0);
            }

            if (tableModel instanceof DataTableModel) {
                DataTableModel dataTableModel = (DataTableModel) tableModel;
                int[] valueIndexes = dataColumnInfo.getValueIndexes();
                if ( valueIndexes!= null && valueIndexes.length> 0) {
                    // The model is queried with the row and the first value index.
                    text = dataTableModel.getValueText(row, valueIndexes[0]);
                    currentTextColor = dataTableModel.getValueColor(row, valueIndexes[0]);
                    // Only colors that come from the model are transformed; the default text1
                    // color on the placeholder path is used as is.
                    currentTextColor = HexinUtils.getTransformedColor(currentTextColor, getContext());
                }
            }

        }
        setText(text);
        // getDimension already returns pixels, so the PX unit prevents a second density
        // conversion.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(com.evtanix.lib.hxui.R.dimen.hxui_dp_14));
        setTextColor(currentTextColor);
    }

    @Override
    public int getType() {
        // This type differs from ItemCellTwoLine's 1, which separates the single-line cell from
        // the two-line one.
        return 0;
    }
}
