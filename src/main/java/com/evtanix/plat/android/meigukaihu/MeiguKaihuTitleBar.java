/*
 * A themed title bar with left, center and right slots, filled either from a TitleStruct or from a
 * plain default caption. setTitleBarStruct picks one of three paths: no struct gives a back icon
 * plus the caption, a struct marked invisible hides the bar and empties every slot, and any other
 * struct decides each slot from its own views and visibility flags. The back icon and the caption
 * view are built once and reused on every later call. The bar registers with ThemeManager after
 * inflation, drops that registration while detached, and on reattach registers again and repaints
 * its icon and caption.
 */
package com.evtanix.plat.android.meigukaihu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.R;

import unnamed.ThemeChangeListener;
import unnamed.TitleBarBackListener;
import unnamed.TitleBarViewBuilder;
import unnamed.TitleStruct;

public class MeiguKaihuTitleBar extends RelativeLayout implements ThemeChangeListener {
    public static final String CBAS_ID = "9003";

    /**
     * Created on first need and reused afterwards; together with titleText it is all that a theme
     * change repaints.
     */
    private ImageView backIcon = null;
    private TextView titleText = null;
    private LinearLayout leftLayout = null;
    private LinearLayout centerLayout = null;
    private LinearLayout rightLayout = null;
    private OnBackActionOnTopListener backActionListener = null;
    /**
     * Set on detach so that onAttachedToWindow registers again only after a removal; the
     * registration made in onFinishInflate covers the first attach, so there is no double
     * registration.
     */
    private boolean themeListenerRemoved = false;
    /**
     * One shared WRAP_CONTENT params object, applied to every custom left view that a TitleStruct
     * supplies.
     */
    private LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

    public MeiguKaihuTitleBar(Context context) {
        super(context);
    }

    public MeiguKaihuTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflates the three-slot layout into this view; onFinishInflate then finds the slots by
        // id.
        LayoutInflater.from(context).inflate(R.layout.meigukaihu_title_bar, this);
    }

    public MeiguKaihuTitleBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        leftLayout = (LinearLayout) findViewById(R.id.left_layout);
        centerLayout = (LinearLayout) findViewById(R.id.center_layout);
        rightLayout = (LinearLayout) findViewById(R.id.right_layout);
        ThemeManager.addThemeChangeListener(this);
    }

    /**
     * 设置返回按钮的监听
     */
    public void setOnBackActionOnTopListener(OnBackActionOnTopListener listener) {
        backActionListener = listener;
    }

    /**
     * Static accessor for code outside the class; it returns null when no listener is set or after
     * removeOnBackActionOnTopListener.
     */
    public static OnBackActionOnTopListener getBackActionListener(MeiguKaihuTitleBar meiguKaihuTitleBar) {
        return meiguKaihuTitleBar.backActionListener;
    }

    public void removeOnBackActionOnTopListener() {
        setOnBackActionOnTopListener(null);
    }

    public void setBGBitmapRes(int resid) {
        // The resource is resolved through ThemeManager, so the background follows the current
        // theme.
        setBackgroundResource(ThemeManager.getDrawableRes(getContext(), resid));
    }

    public void setTitleBarStruct(TitleStruct ts, String defaultCaption) {
        // Example: a null struct with caption "Photo" puts the back icon on the left and "Photo"
        // in the center, and it makes the bar visible again even if an earlier struct had hidden
        // it.
        if (ts == null) {
            setVisibility(VISIBLE);
            setDefaultTitle(defaultCaption);
        } else if (!ts.isTitleBarVisible()) {
            setVisibility(GONE);
            leftLayout.removeAllViews();
            centerLayout.removeAllViews();
            rightLayout.removeAllViews();
        } else {
            setVisibility(VISIBLE);
            applyTitleStruct(ts, defaultCaption);
        }
    }

    private void setDefaultTitle(String defaultCaption) {
        // Emptying all three slots first detaches the reused back icon and caption view; Android
        // refuses to add a view that still has a parent.
        leftLayout.removeAllViews();
        centerLayout.removeAllViews();
        rightLayout.removeAllViews();
        if (defaultCaption == null) defaultCaption = "";
        View backView = createBackView(null);
        View titleView = createTitleView(null, defaultCaption);
        leftLayout.addView(backView);
        centerLayout.addView(titleView);
    }

    private void applyTitleStruct(TitleStruct ts, String defaultCaption) {
        leftLayout.removeAllViews();
        centerLayout.removeAllViews();
        rightLayout.removeAllViews();
        if (defaultCaption == null) defaultCaption = "";
        // Both views are built before the visibility checks, so a hidden slot still creates the
        // shared back icon or caption view.
        View backView = createBackView(ts);
        View titleView = createTitleView(ts, defaultCaption);
        View rightView = ts.getRightView();
        if (ts.isLeftVisible()) {
            leftLayout.addView(backView);
        }
        if (ts.isMiddleVisible()) {
            centerLayout.addView(titleView);
        }
        // The right slot has no default view; it stays empty unless the struct provides one and
        // marks it visible.
        if (rightView != null && ts.isRightVisible()) {
            rightLayout.addView(rightView);
        }
    }

    private View createBackView(TitleStruct ts) {
        View backView = null;
        if (ts != null) {
            backView = ts.getLeftView();
        }
        // Fallback is the shared back icon, created on first use with this bar's back click
        // handler and a tag.
        if (backView == null) {
            if (backIcon == null) {
                backIcon = (ImageView) TitleBarViewBuilder.createImageView(getContext(), R.drawable.ic_back);
                backIcon.setOnClickListener(new TitleBarBackListener(this));
                backIcon.setTag("1000");

            }
            backView = backIcon;
        } else if (backView != null) {
            // A custom left view is given the shared WRAP_CONTENT params, which replace any params
            // it already had.
            backView.setLayoutParams(layoutParams);
        }
        return backView;
    }

    private void refreshBackIcon() {
        if (null != backIcon) {
            backIcon.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.zixuangu_hangqingzhushou_title_back_background_selector));
            // The icon bitmap is drawn in the back-icon color that the middleware's UI manager
            // reports for its title bar.
            backIcon.setImageBitmap(ThemeManager.getBitmap(getContext(), MiddlewareProxy.getUiManager().getTitleBar().getBackIconColor(), R.drawable.ic_back));
        }
    }

    private void refreshTitleColor() {
        if (null != titleText) {
            titleText.setTextColor(ThemeManager.getColor(getContext(), R.color.weituo_title_text_color));
        }
    }

    private View createTitleView(TitleStruct ts, String defaultCaption) {
        View titleView = null;
        String titleCaption = null;
        if (ts != null) {
            titleView = ts.getMiddleView();
            titleCaption = ts.getTitle();
        }
        // With no custom middle view, the shared caption view shows the struct's title, or
        // defaultCaption when that title is null or empty; a custom middle view ignores both
        // captions.
        if (titleView == null) {
            if (titleText == null) {
                titleText = (TextView) TitleBarViewBuilder.createTextView(getContext(), defaultCaption);
                refreshTitleColor();
                titleText.setTag("1001");
            }
            titleView = titleText;
            if (titleCaption == null || "".equals(titleCaption))
                titleCaption = defaultCaption;
            titleText.setText(titleCaption);
        }
        return titleView;
    }


    @Override
    public void notifyThemeChanged() {
        refreshBackIcon();
        refreshTitleColor();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // No theme change reached this bar while it was detached, so after registering again it
        // repaints once to catch up.
        if (themeListenerRemoved) {
            themeListenerRemoved = false;
            ThemeManager.addThemeChangeListener(this);
            notifyThemeChanged();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        ThemeManager.removeThemeChangeListener(this);
        themeListenerRemoved = true;
    }

    public interface OnBackActionOnTopListener {
        public abstract void onBackAction();
    }

}
