package com.evtanix.android.component.fenshitab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

/**
 * The stock page's scroll view. Once its top view (the headline) has scrolled out of sight, the
 * title bar is told to show the price in place of the name, and back when it shows again.
 */
public class FenshiOutScrollView extends ScrollView {

    public interface OnFenShiTitleBarTextChangeListener {
        void onTitleBarTextChange(boolean showPrice);
    }

    private OnFenShiTitleBarTextChangeListener titleListener;
    private boolean topHidden;

    public FenshiOutScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnFenShiTitleBarTextChangeListener(OnFenShiTitleBarTextChangeListener listener) {
        titleListener = listener;
    }

    /** Tells the listener the mode of the current scroll position. */
    public void notifyTopViewMode() {
        topHidden = isTopHidden(getScrollY());
        if (titleListener != null) {
            titleListener.onTitleBarTextChange(topHidden);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (isTopHidden(t) != topHidden) {
            notifyTopViewMode();
        }
    }

    private boolean isTopHidden(int scrollY) {
        View content = getChildCount() > 0 ? getChildAt(0) : null;
        View top = content instanceof ViewGroup && ((ViewGroup) content).getChildCount() > 0
                ? ((ViewGroup) content).getChildAt(0) : null;
        return top != null && top.getHeight() > 0 && scrollY >= top.getBottom();
    }
}
