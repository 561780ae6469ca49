/*
 * A clickable row showing an industry name and value. setData fills the row from an IndustryData
 * and also stores that data as the view's tag. A click reads the tag back and, when it carries a
 * stock code, logs an event tagged with this item's index. It then runs an asynchronous Action
 * through MiddlewareProxy, with the stock as its parameter. initTheme re-applies the background
 * and the name color.
 */
package com.evtanix.android.component.fenshitab.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinUtils;

import unnamed.Action;
import unnamed.ActionCenter;
import unnamed.RuntimeParam;
import unnamed.EventLogger;
import unnamed.FrameInfo;
import unnamed.StockRowData;

public class PanKouIndustryItem extends RelativeLayout implements View.OnClickListener {

    /**
     * Position used only in the logged event name. It is set by setmIndex and stays 0 otherwise.
     */
    private int index;

    private TextView nameView;

    private TextView valueView;

    public PanKouIndustryItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PanKouIndustryItem(Context context) {
        super(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        nameView = (TextView) findViewById(R.id.market_hangye_name);
        valueView = (TextView) findViewById(R.id.market_hangye_newprice);
        // The row itself is the click target, and onClick reads the tag of whichever view was
        // clicked.
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Clicks before setData, or on data with an empty stock code, do nothing.
        if (v.getTag() != null && v.getTag() instanceof IndustryData) {
            IndustryData data = (IndustryData) v.getTag();
            String stockCode = data.getStockCode();
            if (!TextUtils.isEmpty(stockCode)) {
                Action actionRequest = new Action(1, 2210);
                // The row data carries only the stock code, with null as its first argument. It
                // serves both the logged event and the action's runtime parameter.
                StockRowData stockInfo = new StockRowData(null, stockCode);
                ActionCenter.getInstance();
                // The event name joins a fixed prefix with index, so the item at index 3 logs
                // "fenshi_pankou.3".
                EventLogger.logEvent(1, "fenshi_pankou." + index, false, null, stockInfo, new FrameInfo(String.valueOf(2210)));
                RuntimeParam actionParam = new RuntimeParam(1, stockInfo);
                actionRequest.setAsync(true);
                actionRequest.setParam(actionParam);
                MiddlewareProxy.executorAction(actionRequest);
            }
        }
    }

    public void setData(IndustryData data) {
        // Null data is ignored, leaving the previous text, colors and tag in place.
        if (data != null) {
            String name = abbreviateName(data.getName());
            String value = data.getDisplayValue();
            int color = data.getColor();
            nameView.setText(name);
            nameView.setTextColor(ThemeManager.getColor(getContext(), R.color.hangqing_content_title_text_color));
            valueView.setTextColor(HexinUtils.getTransformedColor(color, getContext()));
            valueView.setText(value);
            setTag(data);
        }
    }

    /**
     * Names longer than 6 characters keep their first 5 characters plus "...", so a 7-character
     * name still shows as 8 characters. A null name gives "--".
     */
    private String abbreviateName(String name) {
        String result = "--";
        if (name != null) {
            if (name.length() > 6) {
                result = name.substring(0, 5) + "...";
            } else {
                result = name;
            }
        }
        return result;
    }

    /**
     * Values for one row that cannot change once built. It holds the display strings, a raw color
     * code mapped through getTransformedColor when shown, and the stock code used on click.
     */
    public static class IndustryData {
        private String name;

        private String displayValue;

        private int color;

        private String stockCode;

        public IndustryData(String name, String value, int color, String stockCode) {
            super();
            this.name = name;
            this.displayValue = value;
            this.color = color;
            this.stockCode = stockCode;
        }

        public String getName() {
            return name;
        }

        public int getColor() {
            return color;
        }

        public String getStockCode() {
            return stockCode;
        }
        
        public String getDisplayValue(){
            return displayValue;
        }

    }

    /**
     * Sets a different name color than setData does, so whichever of the two runs last decides the
     * name's color.
     */
    public void initTheme() {
        setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.dlpk_table_item_bg));
        nameView.setTextColor(ThemeManager.getColor(getContext(), R.color.myhx_text_color));
        
    }

    public void setmIndex(int index) {
        this.index = index;
    }
}
