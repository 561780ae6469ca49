/*
 * Holds the fund-flow header's foreground flag and theme colour for the page that hosts it. The
 * page calls onForeground, onBackground and onRemove, which only set the flag isForeground
 * reports, and notifyThemeChanged, which also runs once inflation is done.
 */
package com.evtanix.android.component.hangqing;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.plat.android.R;

/**
 * The sector list's fund-flow header, shown where the hq_bk_is_show_zjlx flag is on; the page
 * hands it its lifecycle and theme changes.
 */
public class BanKuaiFundFlowComponent extends LinearLayout {

    private boolean foreground;

    public BanKuaiFundFlowComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void onPageFinishInflate() {
        notifyThemeChanged();
    }

    public void onForeground() {
        foreground = true;
    }

    public void onBackground() {
        foreground = false;
    }

    public void onRemove() {
        foreground = false;
    }

    public boolean isForeground() {
        return foreground;
    }

    public void notifyThemeChanged() {
        // Looked up on each call, so the colour step is skipped when the layout has no
        // fund_flow_title view.
        TextView title = (TextView) findViewById(R.id.fund_flow_title);
        if (title != null) {
            title.setTextColor(ThemeManager.getColor(getContext(), R.color.bankuai_name_text));
        }
    }
}
