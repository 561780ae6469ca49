/*
 * Draws each fund row by filling a row layout with one equal-width TextView per id in
 * ETFSH.dataId, taking each text from the inherited table model.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.weituo.etf.ETFSH;
import com.evtanix.plat.android.R;

/**
 * The redemption page's fund list: one row per fund, a cell per column of ETFSH.dataId.
 */
public class EtfListAdapter extends TableListAdapter {
    private final ETFSH page;
    private final Context context;
    private final int layout;

    public EtfListAdapter(ETFSH page, Context context, int layout) {
        this.page = page;
        this.context = context;
        this.layout = layout;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row keeps the cells made for it earlier, so only missing cells are created,
        // while the text of every cell is set again.
        LinearLayout row = (LinearLayout) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(layout, parent, false));
        for (int c = 0; c < ETFSH.dataId.length; c++) {
            TextView cell;
            if (c < row.getChildCount()) {
                cell = (TextView) row.getChildAt(c);
            } else {
                cell = new TextView(context);
                cell.setPadding(4, 12, 4, 12);
                cell.setTextColor(context.getResources().getColor(R.color.text_dark_color, null));
                // Width 0 with weight 1 gives every cell an equal share of the row; the padding
                // values are in pixels.
                row.addView(cell, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            }
            // Cell c shows field ETFSH.dataId[c] of the row at this position.
            cell.setText(model.getValue(position, ETFSH.dataId[c], ""));
        }
        return row;
    }
}
