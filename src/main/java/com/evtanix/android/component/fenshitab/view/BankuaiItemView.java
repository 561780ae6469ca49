/*
 * Builds and fills one row of the sector grid. buildItemViewAndViewHolder lays out columnPerRow
 * equal-width vertical cells, each of three centred single-line texts, and stores their ViewHolder
 * array as the row's tag. A caller then reads that array back and calls setData on each holder
 * with a sector position in a BankuaiList.
 */
package com.evtanix.android.component.fenshitab.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.evtanix.android.component.hangqing.DigitalTextView;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinUtils;

import unnamed.BankuaiList;

/**
 * A row of the sector grid: columnPerRow cells, each with a sector's name, price and change. The
 * row's tag holds one ViewHolder per cell.
 */
public class BankuaiItemView extends LinearLayout {

    /**
     * Sizes the holder array only when buildItemViewAndViewHolder runs, so setColumnPerRow must
     * come first; a later change has no effect until the row is rebuilt.
     */
    private int columnPerRow = 1;

    public BankuaiItemView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public void setColumnPerRow(int columnPerRow) {
        this.columnPerRow = columnPerRow;
    }

    /** Makes the cells and their holders. */
    public void buildItemViewAndViewHolder() {
        // Clearing first lets a recycled row be rebuilt for a new column count without keeping its
        // old cells.
        removeAllViews();
        ViewHolder[] holders = new ViewHolder[columnPerRow];
        // 8 dp turned into pixels for the screen's density (24 px at density 3), used above and
        // below each cell's texts.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        for (int i = 0; i < columnPerRow; i++) {
            LinearLayout cell = new LinearLayout(getContext());
            cell.setOrientation(VERTICAL);
            cell.setGravity(Gravity.CENTER);
            cell.setPadding(0, padding, 0, padding);
            holders[i] = new ViewHolder(
                    addText(cell, R.id.bankuai_item_name, 15),
                    addText(cell, R.id.bankuai_item_price, 17),
                    addText(cell, R.id.bankuai_item_change, 13));
            // Zero width with weight 1 makes the cells share the row equally, a third each with
            // three columns.
            addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        // Callers take the holders back from the tag, one per cell in column order.
        setTag(holders);
    }

    private DigitalTextView addText(LinearLayout cell, int id, int sizeSp) {
        DigitalTextView text = new DigitalTextView(getContext());
        text.setId(id);
        text.setGravity(Gravity.CENTER);
        text.setSingleLine(true);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        cell.addView(text, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return text;
    }

    /** The texts of one grid cell. */
    public static class ViewHolder {
        final DigitalTextView name;
        final DigitalTextView price;
        final DigitalTextView change;

        ViewHolder(DigitalTextView name, DigitalTextView price, DigitalTextView change) {
            this.name = name;
            this.price = price;
            this.change = change;
        }

        /** Shows sector pos of the list: name (55), price (10) and signed change (34818). */
        public void setData(BankuaiList list, int pos, Context context) {
            name.setText(list.getText(pos, 55));
            name.setTextColor(ThemeManager.getColor(context, R.color.bankuai_name_text));
            price.setText(list.getText(pos, 10));
            // Price and change take the colour the list gives for that value, passed through
            // HexinUtils.getTransformedColor; only the name uses a theme colour.
            price.setTextColor(HexinUtils.getTransformedColor(list.getColor(pos, 10), context));
            change.setText(HexinUtils.signValue(list.getText(pos, 34818), new StringBuffer()));
            change.setTextColor(HexinUtils.getTransformedColor(list.getColor(pos, 34818), context));
        }
    }
}
