/*
 * An index tile with a name, an arrow and a price, whose views are found after inflation. Name and
 * price text both go through fitTextToView. That method shrinks the text size until the text fits
 * 90% of the tile's width, starting from the name view's inflated size. The market type is read
 * from a styled attribute and only stored for callers to query.
 */
package com.evtanix.android.component.fenshitab.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinUtils;

import unnamed.ConfigReader;
import unnamed.HexinEnvironment;
import unnamed.TextFitter;

public class SimpleIndexView extends LinearLayout {

    /**
     * Market type values read from the StockMarketType attribute. HUSHENG is the default when the
     * attribute is absent.
     */
    public static final int HUSHENG = 1;

    public static final int HK = 2;

    public static final int US = 3;

    private TextView nameView;

    private ImageView arrowView;

    private TextView priceView;

    private int marketType;

    private float nameTextSize;

    Paint measurePaint;

    public SimpleIndexView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.StockMarketType);
        // Reads index 0 of the styleable. The one-argument constructor skips this step, leaving
        // marketType at 0, which matches none of the constants.
        marketType = typedArray.getInt(0, HUSHENG);
        typedArray.recycle();
    }

    public SimpleIndexView(Context context) {
        super(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        measurePaint = new Paint();
        nameView = (TextView) findViewById(R.id.indexName);
        arrowView = (ImageView) findViewById(R.id.hxfs_panel_rise_fall_iv);
        priceView = (TextView) findViewById(R.id.hxfs_panel_zhishu_value_tv);
        // Captured once as the starting size for every fit, so shrinking never builds up across
        // calls.
        nameTextSize = nameView.getTextSize();
    }

    public void initTheme() {
        nameView.setTextColor(ThemeManager.getColor(getContext(), R.color.myhx_text_color));
        priceView.setTextColor(ThemeManager.getColor(getContext(), R.color.xiadan_list_green_color));
    }

    public void setArrowRes(int resId) {
        if (arrowView != null) {
            arrowView.setImageResource(resId);
        }
    }

    public void setCurrentPrice(String price, int color) {
        String newPrice;
        if (TextUtils.isEmpty(price)) {
            newPrice = "--";
            // An empty price shows "--" in a resource color and ignores the color passed in.
            priceView.setTextColor(getResources().getColor(R.color.myhx_text_color));
        } else {
            newPrice = price;
            ConfigReader reader = new ConfigReader(HexinEnvironment.getInstance().getRuntimeConfig().getConfigSource());
            String qsid = reader.getValue("qsid");
            // The color is mapped through getTransformedColor only under theme 0 with a config
            // "qsid" value of "12". Otherwise it is applied as given.
            if (ThemeManager.getCurrentTheme() == 0 && "12".equals(qsid)) {
                color = HexinUtils.getTransformedColor(color, getContext());
            }
            priceView.setTextColor(color);
        }
        fitTextToView(priceView, newPrice);
    }
    
    public void setStockName(String name){
        String newName;
        if(TextUtils.isEmpty(name)){
            newName = "--";
        }else{
            newName = name;
        }
        fitTextToView(nameView, newName);
        
    }

    private void fitTextToView(TextView targetView, String text) {
        measurePaint.setTextSize(nameTextSize);
        // The width limit is 90% of the tile's current width. measurePaint is created in
        // onFinishInflate, so this needs inflation to have finished. The fitted size is applied in
        // pixels, the same unit the paint uses.
        TextFitter.fitText(measurePaint, text, (int) (getWidth() * 0.9));
        targetView.setTextSize(TypedValue.COMPLEX_UNIT_PX, measurePaint.getTextSize());
        targetView.setText(text);
    }

    public int getMarketType() {
        return marketType;
    }

}
