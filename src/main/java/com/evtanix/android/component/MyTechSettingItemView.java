package com.evtanix.android.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.plat.android.R;

/**
 * A row of the tech-indicator settings list: the grabber, the tech's name and its config
 * button.
 */
public class MyTechSettingItemView extends LinearLayout {

    public MyTechSettingItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the tech; rowCount is the list's row count, headers included. */
    public void setData(MyTechSetting.TechItem item, int rowCount) {
        ((TextView) findViewById(R.id.info)).setText(item.getName());
    }
}
