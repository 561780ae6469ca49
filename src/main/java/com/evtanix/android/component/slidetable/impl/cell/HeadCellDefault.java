/*
 * Renders a slide-table header cell as an auto-adapting text view. setData shows the first title
 * of a data column and aligns it to the start with start padding for fixed columns, or to the end
 * with end padding for sliding ones. It then applies the theme's head text size and color. Column
 * info of any other type gets empty text, and its gravity and padding stay as they were before.
 */
package com.evtanix.android.component.slidetable.impl.cell;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

import androidx.annotation.Nullable;

import com.evtanix.lib.hxui.widget.HXUIAutoAdaptContentTextView;
import com.evtanix.plat.android.R;

import unnamed.ColumnInfo;
import unnamed.DataColumnInfo;
import unnamed.HeadCell;
import unnamed.ThemeAttrs;

public class HeadCellDefault extends HXUIAutoAdaptContentTextView implements HeadCell {

    public HeadCellDefault(Context context) {
        super(context);
    }

    public HeadCellDefault(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HeadCellDefault(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setData(ColumnInfo columnInfo, int column, boolean fixed) {
        // The empty title stays when the column is not a DataColumnInfo, or when its titles array
        // is null or has length zero.
        String title = "";
        if (columnInfo instanceof DataColumnInfo) {
            DataColumnInfo dataColumnInfo = (DataColumnInfo) columnInfo;
            String[] titles = dataColumnInfo.getTitles();
            if (null != titles && titles.length > 0) {
                title = titles[0];
            }
            if(fixed){
                setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                // The padding value named for the end is applied on the left here, so fixed-column
                // titles sit that far in from the start edge.
                setPadding(ThemeAttrs.getDimensionAttr(getContext(), R.attr.slideTableCellPaddingEnd), 0, 0, 0);
            } else {
                setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
                setPadding(0, 0, ThemeAttrs.getDimensionAttr(getContext(), R.attr.slideTableCellPaddingEnd), 0);
            }
        }

        setText(title);
        // The theme dimension is passed as pixels, so setTextSize does not scale it again by
        // density or font scale.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, ThemeAttrs.getDimensionAttr(getContext(), R.attr.slideTableHeadTextSize));
        setTextColor(ThemeAttrs.getColorAttr(getContext(), R.attr.slideTableHeadTextColor));
    }

    @Override
    public int getType() {
        return 0;
    }
}
