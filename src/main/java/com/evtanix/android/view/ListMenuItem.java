/*
 * Settings row holding a title and target frame ids, read partly from XML. initDisplayAndBg writes
 * the display from these fields and onFinishInflate runs it once, while setValue only updates the
 * fields, so a later change needs initDisplayAndBg again to show.
 */
package com.evtanix.android.view;

import com.evtanix.plat.android.R;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;

public class ListMenuItem extends RelativeLayout {
    private String title;//设置项的名字
    private int goFrameId;

    /**
     * Never read from XML; it stays 0 until set by setValue or setNaviFrameId.
     */
    private int naviFrameId;

    public ListMenuItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ListMenuItem);
        // title comes from attribute 1 and goFrameId from attribute 2, which is 0 when absent.
        title = array.getString(1);
        goFrameId = array.getInt(2, 0);
        array.recycle();
    }

    public ListMenuItem(Context context) {
        this(context, null);
    }

    @Override
    public void onFinishInflate() {
        initDisplayAndBg();
    }

    public void setValue(String title, int frameId) {
        // A null or empty title leaves everything unchanged, including the frame id. A non-empty
        // title with frameId 0 or below throws IllegalArgumentException.
        if (title != null && !"".equals(title)) {
            if (frameId <= 0) {
                throw new IllegalArgumentException("frameid id is error!");
            }
            this.title = title;
            this.goFrameId = frameId;
        }
    }

    public void setValue(String title, int naviFrameId, int frameId) {
        if (title != null && !"".equals(title)) {
            if (frameId <= 0) {
                throw new IllegalArgumentException("frameid id is error!");
            }
            this.title = title;
            this.naviFrameId = naviFrameId;
            this.goFrameId = frameId;
        }
    }

    /**
     * 初始化布局中组件的显示
     * <p>
     * 同时初始化背景颜色之类
     */
    public void initDisplayAndBg() {
        TextView textView = (TextView) findViewById(R.id.text);
        if (textView != null) {
            textView.setText(title);//显示名字
            textView.setTextColor(ThemeManager.getColor(getContext(), R.color.list_item_title));
        }
        ImageView imageView = (ImageView) findViewById(R.id.icon);
        if (imageView != null) {
            imageView.setImageResource(ThemeManager.getDrawableRes(getContext(), R.drawable.theme_common_arrow));
        }
        View line = findViewById(R.id.line);//设置分割线
        if (line != null) {
            line.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.list_item_divide_color));
        }
        setVisibility(View.VISIBLE);
        setBackgroundColor(ThemeManager.getColor(getContext(), R.color.list_item_bg));
    }

    public void setValue(int resId, int frameId) {

        // A resId of 0 or below is ignored. A valid id's string goes through the title rules of
        // setValue(String, int).
        if (resId > 0) {
            String _title = getContext().getString(resId);
            setValue(_title, frameId);
        }
    }

    public int getFrameId() {
        return goFrameId;
    }

    /**
     * Unlike setValue, this accepts any value, including 0.
     */
    public void setGoFrameId(int goFrameId) {
        this.goFrameId = goFrameId;
    }

    public int getNaviFrameId() {
        return naviFrameId;
    }

    public void setNaviFrameId(int naviFrameId) {
        this.naviFrameId = naviFrameId;
    }
}
