/*
 * Builds a menu row from XML attributes or from setValue, showing the model's text and icon in the
 * child views R.id.text and R.id.icon, and can restyle itself from the current theme. A model
 * built from XML is applied in onFinishInflate, once the children exist.
 */
package com.evtanix.android.view;

import com.evtanix.plat.android.R;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;

public class ListMenu extends LinearLayout {

    private MenuItemModel model = null;

    /**
     * Plain holder for a row's text, icon resource, style and checkable flag; its fields are
     * public and mutable.
     */
    public static class MenuItemModel {
        public boolean checkable;
        public String text;
        public int iconRes;
        public int style;
     
        public MenuItemModel(String myText, int myIconRes, int myStyle, boolean isCheckable) {
            text = myText;
            iconRes = myIconRes;
            style = myStyle;
            checkable = isCheckable;
        }     
    }  

    public ListMenu(Context context) {
        this(context, null);
    }

    //xml格式
    public ListMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Indices of R.styleable.ListMenuItem: 0 icon, 1 text, 2 style. 0 counts as absent
        // for the two ints.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ListMenuItem);
        
        String text = array.getString(1);  
        int style = array.getInt(2, 0);   
        int iconRes = array.getInteger(0, 0);

        //取出有效值，生成model类
        if (text != null && style != 0 && iconRes != 0) {
            model = new MenuItemModel(text, iconRes, style, true);
        }
        array.recycle();
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        if (model != null) {//根据model生成视图
            setValue(model);
        }
    }

    /**
     * A null model is ignored; otherwise it replaces the current one. Both child views must exist,
     * or this throws.
     */
    public void setValue(MenuItemModel theModel) {
        if (theModel != null) {
            model = theModel;       
            TextView textView = (TextView) findViewById(R.id.text);
            textView.setText(model.text);
            ImageView imageView = (ImageView) findViewById(R.id.icon);
            imageView.setImageResource(model.iconRes);
        }
    }

    /**
     * Uses R.id.arrow rather than R.id.icon. The arrow bitmap is applied only when the theme
     * returns a usable one; otherwise the old image stays.
     */
    public void initTheme() {
        // 列表背景色
        setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.list_bg));
        TextView textView = (TextView) findViewById(R.id.text);
        textView.setTextColor(ThemeManager.getColor(getContext(), R.color.list_item_title));
        ImageView imageView = (ImageView) findViewById(R.id.arrow);
        Bitmap bmp = ThemeManager.getTransformedBitmap(getContext(), -2, R.drawable.arrow);
        if (bmp != null && !bmp.isRecycled()) {
            imageView.setImageBitmap(bmp);
        }
    }

    public MenuItemModel getItemModel() {
        return model;
    }
}
