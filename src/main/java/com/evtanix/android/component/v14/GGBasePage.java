/*
 * Frames a stock detail page: after inflation it finds its header, scroll, curve, refresh,
 * headline and bottom views by id and links them, so the curve and refresh view reference each
 * other and the headline's colour view follows the curve cursor. Foreground applies theme colours,
 * attaches listeners from a navigation bar found in the root view, and may queue a guide popup
 * through a handler. Background detaches those listeners, drops queued messages and dismisses the
 * three popups. When a feature value is 10000, showing or dismissing the price dialog moves the UI
 * manager to background or foreground.
 */
package com.evtanix.android.component.v14;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.evtanix.android.component.AnimationLabelNaviBar;
import com.evtanix.android.component.FenshiRefreshView;
import com.evtanix.android.component.GGBasePageButton;
import com.evtanix.android.component.GGButton;
import com.evtanix.android.component.curve.view.CurveColorView;
import com.evtanix.android.component.curve.view.CurveSurfaceView;
import com.evtanix.android.component.fenshitab.FenshiFrameLayout;
import com.evtanix.android.component.fenshitab.FenshiOutScrollView;
import com.evtanix.android.component.fenshitab.component.FenShiHeadLineComponent;
import com.evtanix.android.component.fenshitab.view.FenShiHeadLineView;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.middleware.MiddlewareProxy;

import unnamed.ComponentLifecycle;
import unnamed.PreferenceUtils;
import unnamed.HintPopupClickListener;
import unnamed.FirstPopupClickListener;
import unnamed.TipPopupClickListener;
import unnamed.TipHandler;
import unnamed.PriceDialogCallback;
import unnamed.PriceDialogManager;
import unnamed.R;
import unnamed.Logger;
import unnamed.StockRowData;
import unnamed.TitleStruct;

/**
 * 个股的详情页的框架页面
 */
public class GGBasePage extends RelativeLayout implements
        PriceDialogManager.DialogListener, PriceDialogCallback, ComponentLifecycle {

    /**
     * Implemented by a descendant view that needs this page as its PriceDialogCallback;
     * setPriceDialogShowListener finds it and passes the page in.
     */
    public interface PriceDialogShowListener {
        public void setShowPriceDialogListener(PriceDialogCallback callback);
    }

    /** 消息标识，用于控制悬浮框文案 */
    public static final int SHOW_POP_K_LINE_NOTICE = 1;
    /**
     * Of these codes, this class itself only sends SHOW_POP_K_LINE_NOTICE, from scheduleTip; the
     * others are not sent anywhere in this class.
     */
    public static final int SHOW_POP_NEWS_NOTICE = 2;
    public static final int DISMISS_NEWS_NOTICE = 3;
    public static final int SHOW_POP_GZ_NOTICE = 4;

    /**
     * This flag is static, so once any instance shows the first popup, scheduleTip in every
     * instance stops queuing tips while the class stays loaded.
     */
    private static boolean popupShown = false;

    /**
     * 1 * 1000 = 1000; this class reads it only through getDataInterval.
     */
    private int dataInterval = 1 * 1000;
    /**
     * scheduleTip compares this with the stored show count: with 1, a tip is queued only while the
     * count is still 0.
     */
    private int maxShowTimes = 1;

    /**
     * This flag is only ever cleared, by frame 2340 in onFinishInflate or by headline page types
     * 3, 4 and 6 on foreground; outside code reads it through isHeadlineEnabled.
     */
    private boolean headlineEnabled = true;

    /**
     * The handler receives this page at construction; all its pending messages are removed on
     * background.
     */
    private Handler handler = new TipHandler(this);

    /**
     * Created only when the feature value is 10000 in onFinishInflate; otherwise it stays null.
     */
    private PriceDialogManager priceDialogManager;

    private CurveSurfaceView curveSurfaceView;
    private FenshiFrameLayout frameLayout;
    protected FenshiOutScrollView outScrollView;
    public AnimationLabelNaviBar naviBar;
    private View headerView;
    private View buttonView;
    private View headLineComponent;
    private GGButton qiquanButton;
    private FenshiRefreshView refreshView;
    private FenShiHeadLineView headLineView;
    private TitleStruct titleStruct;

    private PopupWindow firstPopup;
    private PopupWindow tipPopup;
    private PopupWindow hintPopup;

    private PriceDialogShowListener dialogShowListener = null;

    //frameid
    private int frameId = -1;

    // Accessors used by the tip handler and the popup click listeners
    public static void showFirstPopup(GGBasePage page) {
        page.showFirstPopup();
    }

    public static void dismissPopup(GGBasePage page, PopupWindow popupWindow) {
        page.dismissPopup(popupWindow);
    }

    public static void showTipPopup(GGBasePage page) {
        page.showTipPopup();
    }

    public static boolean isHeadlineEnabled(GGBasePage page) {
        return page.headlineEnabled;
    }

    public static void showHintPopup(GGBasePage page) {
        page.showHintPopup();
    }

    public static PopupWindow getHintPopup(GGBasePage page) {
        return page.hintPopup;
    }

    public static PopupWindow getTipPopup(GGBasePage page) {
        return page.tipPopup;
    }

    public static PopupWindow getFirstPopup(GGBasePage page) {
        return page.firstPopup;
    }

    public static int getDataInterval(GGBasePage page) {
        return page.dataInterval;
    }

    public static Handler getHandler(GGBasePage page) {
        return page.handler;
    }

    public GGBasePage(Context context) {
        super(context);
    }

    /**
     * Both attribute constructors read frameId; the single-argument constructor leaves it at -1.
     */
    public GGBasePage(Context context, AttributeSet attr) {
        super(context, attr);
        parseFrameFromAttr(context, attr);

    }

    public GGBasePage(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
        parseFrameFromAttr(context, attr);
    }

    /**
     * Reads the integer at index 1 of the StockSearch styleable, or -1 if it is unset; recycle
     * returns the TypedArray to the pool, so it must come after the read.
     */
    private void parseFrameFromAttr(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.StockSearch);
        frameId = a.getInt(1, -1);
        Logger.debug("GGBasePage", "parseFrameFromAttr():frameid=" + frameId);
        a.recycle();
    }

    /**
     * frameId is already set by the constructor, and both the refresh-headline link and the frame
     * 2340 check depend on it; bindCurveAndButtons runs last because it needs the curveSurfaceView
     * found here.
     */
    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        headLineView = (FenShiHeadLineView) findViewById(R.id.headline_content);
        int clickTitleShowNews = 0;
        if (MiddlewareProxy.getFunctionManager() != null) {
            clickTitleShowNews = MiddlewareProxy.getFunctionManager().getFunctionValue(
                    "hq_gg_price_headline_click_show_info", 0);
        }
        // Only the exact value 10000 enables the price dialog; a missing function manager leaves
        // the value at 0.
        if (clickTitleShowNews == 10000) {
            setPriceDialogShowListener(this);
            priceDialogManager = new PriceDialogManager(this);
        }
        outScrollView = (FenshiOutScrollView) findViewById(R.id.outScrollView);
        headerView = findViewById(R.id.fenshi_top);
        buttonView = findViewById(R.id.layout_bottom);
        headLineComponent = findViewById(R.id.headlie_and_quotebar);
        curveSurfaceView = (CurveSurfaceView) findViewById(R.id.curve_view);
        refreshView = (FenshiRefreshView) findViewById(R.id.fenshi_refresh_view);
        // Everything inside this block is skipped unless both the curve and the refresh view
        // exist.
        if (curveSurfaceView != null && refreshView != null) {
            refreshView.setSurfaceView(curveSurfaceView);
            if (headLineComponent instanceof FenShiHeadLineComponent) {
                // The headline link is made only for pages whose frame id came from XML
                // attributes.
                if (frameId != -1) {
                    refreshView.setHkHeadline((FenShiHeadLineComponent) headLineComponent);
                    curveSurfaceView.addRefreshViewReference(refreshView);
                }
            }
            // Frame 2340 hides the headline views and disables the headline popups
            if (frameId == 2340) {
                View qhzsParent = refreshView.findViewById(R.id.qhzs_parent);
                View qhzsChild = refreshView.findViewById(R.id.hk_headline_layout);
                // headlineEnabled is cleared only when both views are found inside the refresh
                // view.
                if (qhzsParent != null && qhzsChild != null) {
                    qhzsParent.setVisibility(View.GONE);
                    qhzsChild.setVisibility(View.GONE);
                    headlineEnabled = false;
                }
            }
        }
        // frameLayout stays null unless the scroll view's direct parent is a FenshiFrameLayout, in
        // which case foreground skips initTheme.
        if (outScrollView != null && outScrollView.getParent() instanceof FenshiFrameLayout) {
            frameLayout = (FenshiFrameLayout) outScrollView.getParent();
        }
        bindCurveAndButtons();

    }

    /**
     * Looks up the same id as headLineComponent again. The headline's colour view becomes the
     * curve's head view and cursor visibility listener, and the option button receives the
     * component only when isQiquanType is true.
     */
    private void bindCurveAndButtons() {
        View c = findViewById(R.id.headlie_and_quotebar);
        if (c instanceof FenShiHeadLineComponent) {
            FenShiHeadLineComponent fenShiHeadLineComponent = (FenShiHeadLineComponent) c;
            if (curveSurfaceView != null) {
                CurveColorView curveColorView = fenShiHeadLineComponent.getCurveTextView();
                if (curveColorView != null) {
                    curveSurfaceView.setFenshiHeadView(curveColorView);
                    curveSurfaceView.setOnCursorVisibleListener(curveColorView);
                }
            }
            if (fenShiHeadLineComponent.isQiquanType()) {
                qiquanButton = (GGButton) findViewById(R.id.qiquan_button);
                if (qiquanButton != null) {
                    qiquanButton.setHeadLineComponent((FenShiHeadLineComponent) c);
                }
            }
        }
    }


    /**
     * Walks the tree depth-first, descending into ViewGroup children only. A branch stops at its
     * first matching group, and each match overwrites dialogShowListener, so the last match in
     * traversal order is kept. For example, two matching sibling groups both receive this page,
     * but only the second stays stored.
     */
    public void setPriceDialogShowListener(ViewGroup view) {
        if (view != null) {
            if (view instanceof PriceDialogShowListener) {
                this.dialogShowListener = (PriceDialogShowListener) view;
                this.dialogShowListener.setShowPriceDialogListener(this);
            } else {
                int childCount = view.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View child = view.getChildAt(i);
                    if (child instanceof ViewGroup) {
                        setPriceDialogShowListener((ViewGroup) child);
                    }
                }
            }
        }
    }

    /**
     * Moves the UI manager to background only when both the manager and its current page exist;
     * setComponentOnforeground does the same for foreground.
     */
    public void setComponentBackground(ViewGroup component) {
        if (MiddlewareProxy.getUiManager() != null
                && MiddlewareProxy.getUiManager().getCurPage() != null) {
            MiddlewareProxy.getUiManager().onBackground();
        }
    }

    public void setComponentOnforeground(ViewGroup component) {
        if (MiddlewareProxy.getUiManager() != null
                && MiddlewareProxy.getUiManager().getCurPage() != null) {
            MiddlewareProxy.getUiManager().onForeground();
        }
    }

    @Override
    public boolean onMenuItemSelected(MenuItem item) {
        return false;
    }

    /**
     * Theme colours are reapplied on every foreground. Listeners are attached and the tip is
     * scheduled last, after the headline check may have cleared headlineEnabled.
     */
    @Override
    public void onComponentContainerForeground() {
        setBackgroundColor(ThemeManager.getColor(getContext(), R.color.white_FFFFFF));
        if (headerView != null) {
            headerView.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.divide_bg));
        }
        if (buttonView != null) {
            if (buttonView instanceof GGBasePageButton) {
                GGBasePageButton ggBasePageButton = (GGBasePageButton) buttonView;
                ggBasePageButton.checkPermissionAndSetStyle();
            }
        }
        if (frameLayout != null) {
            frameLayout.initTheme();
        }
        if (outScrollView != null) {
            outScrollView.notifyTopViewMode();
        }

        if (headLineView != null) {
            // When the headline has no data yet, nothing happens here, and the check repeats on
            // the next foreground.
            if (headLineView.getmFenShiHeadLineData() != null) {
                int type = headLineView.getmFenShiHeadLineData().getPageType();
                if (type == 4 || type == 3 || type == 6) {
                    headlineEnabled = false;
                }
            }
        }

        setOnFenShiTitleBarTextChangeAndHangQingDataArriveListener();
        scheduleTip();
    }

    /**
     * Undoes foreground: it detaches both listeners, removes every queued handler message so a
     * delayed tip cannot show after leaving, and dismisses all three popups.
     */
    @Override
    public void onComponentContainerBackground() {
        if (outScrollView != null) {
            outScrollView.setOnFenShiTitleBarTextChangeListener(null);
        }
        if (headLineView != null) {
            headLineView.setOnFenShiZhangDieChangeListener(null);
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        dismissPopup(firstPopup);
        dismissPopup(tipPopup);
        dismissPopup(hintPopup);

    }

    /**
     * Shows a full-screen popup centred over this page; a popup that is already showing is left
     * alone rather than stacking another. Any exception is printed and swallowed, and hintPopup
     * stays unchanged when inflation fails.
     */
    private void showHintPopup() {
        try {
            if (hintPopup == null || !hintPopup.isShowing()) {
                RelativeLayout layout = (RelativeLayout) LayoutInflater.from(
                        getContext()).inflate(R.layout.layout_fenshi_hangqing_hint_yindao,
                        null);
                layout.setOnClickListener(new HintPopupClickListener(this));
                hintPopup = new PopupWindow(layout,
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                hintPopup.showAtLocation(this, Gravity.CENTER, 0, 0);
                hintPopup.update();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showTipPopup() {
        try {
            if (tipPopup == null || !tipPopup.isShowing()) {
                RelativeLayout layout = (RelativeLayout) LayoutInflater.from(
                        getContext()).inflate(R.layout.layout_fenshi_hangqing_tip_yindao,
                        null);
                layout.setOnClickListener(new TipPopupClickListener(this));
                tipPopup = new PopupWindow(layout,
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                tipPopup.showAtLocation(this, Gravity.CENTER, 0, 0);
                tipPopup.update();
                // The count is raised only after showAtLocation returns, so a failed show does not
                // use up the allowed tip showings.
                incrementTipShowTimes();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads, increments and saves the stored count; for example, 0 becomes 1, after which
     * scheduleTip with maxShowTimes 1 queues nothing more.
     */
    private void incrementTipShowTimes() {
        int showTimes = PreferenceUtils.getInt(getContext(),
                "_sp_hangqing_showtimes",
                "fenshi_yindao_tip", 0);
        showTimes++;
        PreferenceUtils.saveInt(getContext(),
                "_sp_hangqing_showtimes",
                "fenshi_yindao_tip", showTimes);
    }

    private void showFirstPopup() {
        try {
            if (firstPopup == null || !firstPopup.isShowing()) {
                RelativeLayout layout = (RelativeLayout) LayoutInflater.from(
                        getContext()).inflate(
                        R.layout.layout_fenshi_hangqing_first_fenshi_yindao, null);
                layout.setOnClickListener(new FirstPopupClickListener(this));
                firstPopup = new PopupWindow(layout,
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                firstPopup.showAtLocation(this, Gravity.CENTER, 0, 0);
                firstPopup.update();
                popupShown = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Dismisses only a popup that is showing; null is accepted, and any exception is dropped
     * without output.
     */
    private void dismissPopup(PopupWindow popup) {
        try {
            if (popup != null && popup.isShowing()) {
                popup.dismiss();
            }
        } catch (Exception e) {

        }
    }

    /**
     * Example: a stored count of 0 and popupShown false give 0 < 1, so message 1 is sent after
     * 1000 ms; a count of 1 or a shown first popup sends nothing. Each foreground can queue one
     * message, and background clears it.
     */
    private void scheduleTip() {
        int showTimes = PreferenceUtils.getInt(getContext(),
                "_sp_hangqing_showtimes",
                "fenshi_yindao_tip", 0);
        if (showTimes < maxShowTimes && !popupShown) {
            handler.sendEmptyMessageDelayed(SHOW_POP_K_LINE_NOTICE, 1000L);
        }
    }

    /**
     * Created on the first call with the title bar hidden; later calls return the same instance.
     */
    @Override
    public TitleStruct getTitleStruct() {
        if (titleStruct == null) {
            titleStruct = new TitleStruct();
            titleStruct.setTitleBarVisible(false);
        }
        return titleStruct;
    }

    @Override
    public boolean getBottomVisiable() {
        return false;
    }

    /**
     * Breaks the curve and refresh view references in both directions and nulls the fields, so
     * getStockInfo returns null afterwards. It also resets the scroll view to the top and clears
     * the navigation bar's refresh listener.
     */
    @Override
    public void onComponentContainerRemove() {

        if (curveSurfaceView != null) {
            curveSurfaceView.addRefreshViewReference(null);
            curveSurfaceView = null;
        }
        if (refreshView != null) {
            refreshView.setSurfaceView(null);
            refreshView = null;
        }
        if (outScrollView != null) {
            outScrollView.scrollTo(0, 0);
        }
        if (naviBar != null) {
            naviBar.setOnRefreshClickListener(null);
        }
    }

    /**
     * The navigation bar is searched for in the root view only while naviBar is null, and it is
     * cached once found. Without it, neither listener is attached.
     */
    public void setOnFenShiTitleBarTextChangeAndHangQingDataArriveListener() {
        if (naviBar == null) {
            View navigation = getRootView();
            if (navigation != null) {
                View naviView = navigation.findViewById(R.id.animationlabelnavibar);
                if (naviView instanceof AnimationLabelNaviBar) {
                    naviBar = (AnimationLabelNaviBar) naviView;
                }
            }
        }
        if (naviBar != null) {
            if (outScrollView != null) {
                outScrollView.setOnFenShiTitleBarTextChangeListener(naviBar);
            }
            if (headLineView != null) {
                headLineView.setOnFenShiZhangDieChangeListener(naviBar);
            }
        }
    }

    /**
     * Scrolls vertically to the given y with x kept at 0; outScrollView must have been found at
     * inflation, because it is used here without a null check.
     */
    public void scrollTabbarTo(int height) {
        outScrollView.smoothScrollTo(0, height);
    }

    public StockRowData getStockInfo() {
        return curveSurfaceView != null ? curveSurfaceView.getStockInfo() : null;
    }

    /**
     * A null row is ignored; otherwise priceDialogManager is used directly, so this path relies on
     * the 10000 feature value having created it.
     */
    @Override
    public void showPriceDialog(StockRowData stockRowData) {
        if (stockRowData != null) {
            priceDialogManager.show(getContext(), R.layout.dialog_price_headline, stockRowData);
        }
    }

    /**
     * Dismissing the dialog returns the UI manager to foreground, and onShow below moves it to
     * background while the dialog is up.
     */
    @Override
    public void onDismiss() {
        setComponentOnforeground(this);
    }

    @Override
    public void onShow() {
        setComponentBackground(this);
    }
}
