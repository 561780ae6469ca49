/*
 * Fills one stock row. After inflation the row looks up its child views into a StockItemViewHolder
 * and keeps that holder as its own tag. A caller can fetch the holder with getTag and call
 * bindData for each position. bindData fills name, price, change and change rate from a
 * StockDataSource, with colors from the theme and from getTransformedColor.
 */
package com.evtanix.android.component.fenshitab.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evtanix.android.component.hangqing.DigitalTextView;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinUtils;

import unnamed.StockDataSource;

public class HkUsSingleStockItemView extends RelativeLayout {

    public HkUsSingleStockItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public HkUsSingleStockItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HkUsSingleStockItemView(Context context) {
        super(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The holder is stored as the tag only after inflation, so getTag returns null before
        // onFinishInflate runs. Every lookup expects its id to exist in the inflated layout.
        StockItemViewHolder holder = createViewHolder();
        setTag(holder);
    }

    private StockItemViewHolder createViewHolder() {
        StockItemViewHolder holder = new StockItemViewHolder();
        holder.backgroundView = findViewById(R.id.market_stock_item_root);
        holder.nameView = (DigitalTextView) findViewById(R.id.market_hk_us_stock_name);
        holder.priceView = (DigitalTextView) findViewById(R.id.market_stock_newprice);
        holder.changeView = (DigitalTextView) findViewById(R.id.market_stock_change);
        holder.changeRateView = (DigitalTextView) findViewById(R.id.market_hk_us_stock_change_rate);
        holder.separatorView = findViewById(R.id.view_line_middle);
        holder.arrowIcon = (ImageView) findViewById(R.id.arrow_iv);
        return holder;
    }

    public static class StockItemViewHolder {
        /**
         * arrowIcon is public while the other views are package-private, and bindData never
         * touches it.
         */
        public ImageView arrowIcon;
        View backgroundView;
        View separatorView;
        DigitalTextView nameView;
        DigitalTextView priceView;
        DigitalTextView changeView;
        DigitalTextView changeRateView;

        public void bindData(StockDataSource dataSource, int position, Context context) {
            // Row 0 hides its separator with INVISIBLE rather than GONE, so the separator keeps
            // its space and every row keeps the same height.
            if (position == 0) {
                separatorView.setVisibility(View.INVISIBLE);
            } else {
                separatorView.setVisibility(View.VISIBLE);
            }
            backgroundView.setBackgroundResource(ThemeManager.getDrawableRes(context, R.drawable.market_stock_item_bg));
            separatorView.setBackgroundColor(ThemeManager.getColor(context, R.color.divider_color));
            // The second argument to getString and getInt picks which field of the row to read.
            // The same field supplies both the shown text and its raw color code.
            nameView.setText(dataSource.getString(position, 55));
            nameView.setTextColor(ThemeManager.getColor(context, R.color.myhx_text_color));
            priceView.setText(dataSource.getString(position, 4));
            priceView.setTextColor(ThemeManager.getColor(context, R.color.market_text));
            String changeRateStr = dataSource.getString(position, 34818);

            int color = dataSource.getInt(position, 34818);

            // The change-rate text passes through signValue before it is shown, while the change
            // text read further down is shown exactly as returned.
            changeRateStr = HexinUtils.signValue(changeRateStr, new StringBuffer());

            changeRateView.setText(changeRateStr);
            // Raw color codes from the data source become display colors through
            // getTransformedColor with the given context.
            color = HexinUtils.getTransformedColor(color, context);
            changeRateView.setTextColor(color);
            String changeStr = dataSource.getString(position, 10);
            int changeColor = dataSource.getInt(position, 10);
            changeView.setText(changeStr);
            changeColor = HexinUtils.getTransformedColor(changeColor, context);
            changeView.setTextColor(changeColor);
        }

    }
}
