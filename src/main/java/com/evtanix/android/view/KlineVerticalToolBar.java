/*
 * Drives a toolbar with three buttons: a period picker, a technical-indicator picker and a
 * settings button. The period and indicator buttons each open a bottom popup built from
 * KlineToolBarPopView, which scrolls to and highlights the current choice and reports picks back
 * through onSelectedIndexChange; that method forwards them to the registered ToolBarListener and
 * updates the button labels. setValue must run after inflation to fill the indicator arrays and
 * labelMap. The guide overlays and the settings red dot count their showings in shared
 * preferences, and showing is gated by the attach flag, the background flag and a process-wide
 * flag. The static accessors expose private state to the listener and handler classes.
 */
package com.evtanix.android.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.component.curve.view.CurveSurfaceView;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinUtils;

import java.util.HashMap;
import java.util.List;

import unnamed.ComponentContainerCallback;
import unnamed.FrameInfo;
import unnamed.PreferenceUtils;
import unnamed.Action;
import unnamed.EventLogger;
import unnamed.RuntimeParam;
import unnamed.StockItem;
import unnamed.StockRowData;
import unnamed.TechNameUtils;
import unnamed.ToolBarHandler;
import unnamed.PeriodPopupDismissListener;
import unnamed.CjeGuideClickListener;
import unnamed.KlineGuideClickListener;
import unnamed.KlineGuideDismissListener;
import unnamed.CjeGuideWindowClickListener;
import unnamed.ScrollToSelectedRunnable;

/**
 * 周期和指标二级菜单
 */
public class KlineVerticalToolBar extends RelativeLayout implements View.OnClickListener, ComponentContainerCallback, KlineToolBarPopView.StateChangeListener {
    /**
     * The three indicator arrays are index-aligned: techNames are the strings shown in the
     * indicator popup, while techValues are the labels shown on the indicator button and matched
     * by getSelectedIndex.
     */
    protected String[] techNames = null;//显示的名字
    protected String[] techValues = null; //文字内容
    protected int[] techIds = null; //ID
    public static final int FEEDBACK_TIMES = 3;
    public static final int PEROID = 1;//周期二级菜单
    public static final int TECHLIST = 2;//指标二级菜单
    /**
     * A position in this array is the period index used across the class. setValue and
     * onSelectedIndexChange index it directly, so an index outside 0..7 throws.
     */
    protected String[] periodNames = new String[] { "1分", "5分", "15分", "30分", "60分", "日线", "周线", "月线" };//周期名字菜单

    private RelativeLayout periodButton;
    private RelativeLayout techButton;
    private RelativeLayout guideButton;//设置
    private TextView periodText;//文字内容
    private TextView selectedText;//文字内容
    private RedTipTextView redTip;
    private PopupWindow periodPopup;//周期或指标弹出菜单
    private Dialog dialog;
    private Handler handler = new ToolBarHandler(this);
    private PeroidTechL2ButtonList.ToolBarListener toolBarListener;
    /**
     * Maps an indicator id to its techValues label. It is created in onFinishInflate and only
     * added to by setValue, so ids from earlier lists stay in it.
     */
    private HashMap<Integer, String> labelMap = null; //显示文字
    private StockRowData stockInfo = null;
    private ImageView periodArrow;
    private ImageView techArrow;
    private ImageView guideArrow;
    private boolean attached = false;//是否已附加到窗口
    private boolean inBackground = false;//是否在后台
    /**
     * Turns a period index into the id sent to the listener. With this identity table, index 5
     * ("日线") sends 5.
     */
    public static final int[] PERIOD_NAME_DEFAULT_DATAID = new int[] { 0, 1, 2, 3, 4, 5, 6, 7 };

    /**
     * Static, so initAndShowGuidePopWindow attempts its guide at most once per process across all
     * toolbars, even when that attempt shows nothing.
     */
    private static boolean guideShown = false;
    /**
     * Cap on the stored showing count checked in initAndShowGuidePopWindow. With 1, the guide
     * shows only while the stored count is 0.
     */
    private static int maxGuideCount = 1;
    /**
     * Loaded from preferences only in initAndShowGuidePopWindow and incremented in
     * showCjeGuideWindow, which saves this in-memory value.
     */
    private int guideShowCount = 0;
    private PopupWindow guidePopup;
    private PopupWindow klineGuidePopup;
    private GuideDismissTask dismissTask;

    // 供外部监听器类访问
    public static void showKlineGuide(KlineVerticalToolBar bar) {
        bar.showKlineGuideWindow();
    }

    public static void dismissWindowQuietly(KlineVerticalToolBar bar, PopupWindow window) {
        bar.dismissQuietly(window);
    }

    public static void showCjeGuide(KlineVerticalToolBar bar) {
        bar.showCjeGuideWindow();
    }

    public static ImageView getPeriodArrow(KlineVerticalToolBar bar) {
        return bar.periodArrow;
    }

    public static ImageView getTechArrow(KlineVerticalToolBar bar) {
        return bar.techArrow;
    }

    public static PopupWindow getGuidePopup(KlineVerticalToolBar bar) {
        return bar.guidePopup;
    }

    public static Handler getToolBarHandler(KlineVerticalToolBar bar) {
        return bar.handler;
    }

    public static PopupWindow getKlineGuidePopup(KlineVerticalToolBar bar) {
        return bar.klineGuidePopup;
    }

    public static GuideDismissTask getDismissTask(KlineVerticalToolBar bar) {
        return bar.dismissTask;
    }

    public KlineVerticalToolBar(Context context) {
        super(context);
    }

    public KlineVerticalToolBar(Context context, AttributeSet attr) {
        super(context, attr);
    }

    public KlineVerticalToolBar(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        periodText = (TextView) findViewById(R.id.kline_period_text);
        selectedText = (TextView) findViewById(R.id.kline_tech_text);
        periodButton = (RelativeLayout) findViewById(R.id.kline_period_button);
        periodButton.setOnClickListener(this);
        techButton = (RelativeLayout) findViewById(R.id.kline_tech_button);
        techButton.setOnClickListener(this);
        guideButton = (RelativeLayout) findViewById(R.id.kline_guide_button);
        redTip = (RedTipTextView) findViewById(R.id.kline_guide_btn_redtip);
        guideButton.setOnClickListener(this);
        labelMap = new HashMap<Integer, String>();
        periodArrow = (ImageView) findViewById(R.id.kline_period_arrow);
        techArrow = (ImageView) findViewById(R.id.kline_tech_arrow);
        guideArrow = (ImageView) findViewById(R.id.kline_guide_arrow);

        setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.kline_setting_bg));
        periodArrow.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.kline_setting_arrow));
        techArrow.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.kline_setting_arrow));
        guideArrow.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.kline_setting_arrow_guide));
    }

    @Override
    public void onClick(View v) {
        // Any open popup is dismissed first, because periodPopup is replaced by the new one and
        // the old one would otherwise stay on screen with no reference. The arrow switches to the
        // selected drawable, which is not resolved through ThemeManager.
        if (v.equals(periodButton)) {
            dismissPopUpWindow(periodPopup);
            showPeriodPopup(PEROID, periodNames);
            periodArrow.setBackgroundResource(R.drawable.kline_setting_arrow_sel);
        } else if (v.equals(techButton)) {
            dismissPopUpWindow(periodPopup);
            showPeriodPopup(TECHLIST, techNames);
            techArrow.setBackgroundResource(R.drawable.kline_setting_arrow_sel);
        } else if (v.equals(guideButton)) {
            markGuideShown();
            reportSettingClick();
        }
    }

    /**
     * Logs the settings click with the current stock, then runs an Action carrying the same id
     * 1724 used in the logged FrameInfo.
     */
    private void reportSettingClick() {
        EventLogger.logEvent(1, "setkxian", true, null, getStockInfo(), new FrameInfo(String.valueOf(1724)));
        MiddlewareProxy.executorAction(new Action(1, 1724, false));
    }

    /**
     * 初始化指标和周期菜单数据
     * @param techId 当前指标id
     * @param periodIndex 周期下标
     * @param techlist 指标id列表
     */
    public void setValue(int techId, int periodIndex, List<Integer> techlist, List<StockItem> jsonData) {
        // A null or empty list keeps the previous arrays and map. Otherwise each id maps to the
        // techValues label at the same position.
        if (techlist != null && !techlist.isEmpty()) {
            int listLen = techlist.size();
            techNames = new String[listLen];
            techIds = new int[listLen];
            techNames = TechNameUtils.getTechNames(techlist, false);//获取指标名字
            techValues = TechNameUtils.getTechNames(techlist, true);
            for (int i = 0; i < listLen; i++) {
                techIds[i] = techlist.get(i);
                labelMap.put(techIds[i], techValues[i]);
            }
        }
        // periodIndex must be within 0..7.
        periodText.setText(periodNames[periodIndex]);
        // When techId has no non-empty label, the first indicator is chosen. The previous index -1
        // differs from 0, so the listener is told techIds[0] and the button shows its label;
        // nothing happens if no listener is set yet.
        String techLabel = labelMap.get(techId);
        if (!"".equals(techLabel) && techLabel != null) {
            selectedText.setText(techLabel);
        } else {
            onSelectedIndexChange(TECHLIST, 0, -1);// 默认选择第一个指标
        }
    }

    /**
     * 显示二级菜单 周期或者指标
     * @param type
     * @param dataId
     */
    private void showPeriodPopup(int type, String[] dataId) {
        View root = LayoutInflater.from(getContext()).inflate(R.layout.page_kline_vertical_popup_container, null);
        root.setBackgroundColor(getResources().getColor(R.color.transparent_00));
        KlineToolBarPopView topPeriodContainer = (KlineToolBarPopView) root.findViewById(R.id.period_popup_root);//周期布局
        HorizontalScrollView svLayout = (HorizontalScrollView) root.findViewById(R.id.sv_layout);
        // Fills the popup with the given names for PEROID or TECHLIST and registers this toolbar,
        // so picks come back through onSelectedIndexChange.
        topPeriodContainer.initToolBarModel(type, dataId);//二级菜单初始化
        topPeriodContainer.addStateChangeListener(this);
        // The popup is focusable, full width and wrap height. initItemStartPosition runs before
        // show, so the scroll is already posted and the current item highlighted when the popup
        // appears.
        periodPopup = new PopupWindow(root, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, true);
        initItemStartPosition(type, topPeriodContainer, svLayout, dataId);
        periodPopup.setOutsideTouchable(true);
        // A background drawable, here built from a null bitmap, is set together with outside touch
        // so that a tap outside the popup can dismiss it.
        Bitmap bmp = null;
        periodPopup.setBackgroundDrawable(new BitmapDrawable(getResources(), bmp));
        // Anchored at the bottom center and raised by dp_60.
        periodPopup.showAtLocation(this, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, getResources().getDimensionPixelSize(R.dimen.dp_60));
        periodPopup.setOnDismissListener(new PeriodPopupDismissListener(this));
    }

    private void refreshGuideRedTip() {//设置按钮的小红点，点击3次后不再显示
        // Shows the red dot while the stored click count is below FEEDBACK_TIMES (3). At 3 or more
        // it passes 2 to setRedTipVisibility instead of VISIBLE.
        int showCount = PreferenceUtils.getInt(getContext(), "_sp_addtechguid_tip",
                "kline_dk_setting_yindao_tip", 0);
        if (showCount < FEEDBACK_TIMES) {
            redTip.setRedTipVisibility(View.VISIBLE);
        } else {
            redTip.setRedTipVisibility(2);
        }
    }

    private void markGuideShown() {//设置点击后，记录点击次数并隐藏小红点
        // Counts up to FEEDBACK_TIMES: stored values 0, 1 and 2 become 1, 2 and 3, and the dot is
        // hidden each time. At 3 nothing is written, and refreshGuideRedTip on the next foreground
        // decides whether the dot returns.
        int showCount = PreferenceUtils.getInt(getContext(), "_sp_addtechguid_tip",
                "kline_dk_setting_yindao_tip", 0);
        if (showCount < FEEDBACK_TIMES) {
            showCount++;
            redTip.setRedTipVisibility(2);
            PreferenceUtils.saveInt(getContext(), "_sp_addtechguid_tip",
                    "kline_dk_setting_yindao_tip", showCount);
        }
    }

    private void dismissGuideDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void setStockInfo(StockRowData stkInfo) {
        this.stockInfo = stkInfo;
    }

    public StockRowData getStockInfo() {
        return stockInfo;
    }

    public void initAndShowGuidePopWindow() {
        // Needs the view attached and not backgrounded. guideShown is set before the count check,
        // so a failed count check also uses up the single attempt for the process.
        if (!guideShown && attached && !inBackground) {
            guideShown = true;
            guideShowCount = PreferenceUtils.getInt(getContext(), "_sp_addtechguid_tip", "kline_cje_setting_yindao_tip", 0);
            // Shows only while the stored count is below maxGuideCount and no guide popup is
            // already up. This method does not increment the count.
            if (guideShowCount < maxGuideCount && (guidePopup == null || !guidePopup.isShowing())) {
                try {
                    RelativeLayout content = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.page_cankan_pop_guide, null);
                    content.setOnClickListener(new CjeGuideClickListener(this));
                    guidePopup = new PopupWindow(content, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
                    guidePopup.showAtLocation(this, Gravity.CENTER, 0, 0);
                    guidePopup.update();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void dismissQuietly(PopupWindow popupWindow) {
        // Swallows any exception from dismiss, so delayed callers such as GuideDismissTask never
        // see one.
        try {
            if (null != popupWindow && popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Posted by showKlineGuideWindow to close klineGuidePopup 4000 ms after it appears. It
     * dismisses only if that popup is still showing.
     */
    public class GuideDismissTask implements Runnable {
        private GuideDismissTask() {
        }

        @Override
        public void run() {
            dismissQuietly(klineGuidePopup);
        }

    }

    @SuppressLint("NewApi")
    private void showKlineGuideWindow() {//指数不弹

        // The guide is skipped only when the listener is a CurveSurfaceView whose stock fails
        // isSupportedStock. With no listener, or a listener of another type, it shows.
        if (toolBarListener == null || !(toolBarListener instanceof CurveSurfaceView) || isSupportedStock(((CurveSurfaceView) toolBarListener).getStockInfo())) {
            // Also skipped while an earlier kline guide is still showing, so repeated calls do not
            // stack popups.
            if (klineGuidePopup == null || !klineGuidePopup.isShowing()) {

                klineGuidePopup = new PopupWindow(getContext());
                // The popup covers the whole window behind the shadow background.
                klineGuidePopup.setHeight(LayoutParams.MATCH_PARENT);
                klineGuidePopup.setWidth(LayoutParams.MATCH_PARENT);
                klineGuidePopup.setFocusable(true);
                klineGuidePopup.setOutsideTouchable(true);
                klineGuidePopup.setBackgroundDrawable(new BitmapDrawable());

                RelativeLayout relativePopView = new RelativeLayout(getContext());
                relativePopView.setBackgroundResource(R.drawable.hasread_bg_shadow_ry);
                ViewGroup.LayoutParams relativePopViewLayoutParams = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                relativePopView.setLayoutParams(relativePopViewLayoutParams);
                ImageView iView = new ImageView(getContext());
                // 动态计算屏幕大小，设置图片展示的位置
                int[] arra = getGuidePopWindowStartOffsetY();
                RelativeLayout.LayoutParams params = createGuideLayoutParams(arra[0]);
                // Below SDK 14 the offset is applied as a top margin. Otherwise it goes through
                // setY, which the NewApi suppression covers.
                if (Build.VERSION.SDK_INT < 14) {
                    params.topMargin = arra[1];
                } else {
                    iView.setY(arra[1]);
                }
                int guideRid = R.drawable.cc_kline_setting_guide_normal;
                // Big screens get their own drawable, matching the separate big-screen branch of
                // the offset math.
                if (HexinUtils.isBigScreen()) {
                    guideRid = R.drawable.cc_kline_setting_guide_big;
                }
                iView.setBackgroundResource(guideRid);
                relativePopView.addView(iView, params);
                relativePopView.setOnClickListener(new KlineGuideClickListener(this));
                klineGuidePopup.setOnDismissListener(new KlineGuideDismissListener(this));
                klineGuidePopup.setContentView(relativePopView);
                klineGuidePopup.showAtLocation(this, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, getResources().getDimensionPixelSize(R.dimen.dp_60));
                // A new task is created on each showing and kept in dismissTask, which
                // getDismissTask exposes.
                dismissTask = new GuideDismissTask();
                postDelayed(dismissTask, 4000);
            }
        }
    }

    @SuppressLint("NewApi")
    private void showCjeGuideWindow() {
        // Uses the same stock and already-showing gates as showKlineGuideWindow.
        if (toolBarListener == null || !(toolBarListener instanceof CurveSurfaceView) || isSupportedStock(((CurveSurfaceView) toolBarListener).getStockInfo())) {
            if (guidePopup == null || !guidePopup.isShowing()) {

                try {
                    RelativeLayout content = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.page_cankan_cje_pop_guide,
                            null);
                    content.setOnClickListener(new CjeGuideWindowClickListener(this));
                    guidePopup = new PopupWindow(content, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
                    guidePopup.showAtLocation(this, Gravity.CENTER, 0, 0);
                    guidePopup.update();
                    // The count is incremented and saved after a successful show. It adds to
                    // guideShowCount, which only initAndShowGuidePopWindow loads, so before that
                    // load it counts up from 0.
                    guideShowCount++;
                    PreferenceUtils.saveInt(getContext(), "_sp_addtechguid_tip", "kline_cje_setting_yindao_tip", guideShowCount);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    }

    /**
     * 创建引导图片的布局参数，宽度铺满，高度为给定值
     * @return
     */
    protected RelativeLayout.LayoutParams createGuideLayoutParams(int height) {

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, height);
        return params;
    }

    private int[] getGuidePopWindowStartOffsetY() {
        // Returns {image height, image top} in pixels for the kline guide image.
        int[] param = { 0, 0 };
        int statusBarHeight = HexinUtils.getStatusBarHeight();
        int titleBarHeight = getResources().getDimensionPixelSize(R.dimen.dp_45);
        // The density is truncated before multiplying, so at a density of 2.75 this gives 2*55 =
        // 110, not 151.
        int usedH = (int) HexinUtils.getDensity() * 55;
        // Example (not big screen): window 1920, status bar 72, dp_45 = 135 and usedH 165 give
        // showH 1548 when the root view fills the window. Then realShowH is 1083, gestureH is
        // (int)(464*0.65) = 301 and tH is 292, so the image is 301 px high with its top at
        // 72+135+1083+292 = 1582.
        int showH = HexinUtils.getWindowHeight() - statusBarHeight - titleBarHeight - usedH;
        View rootView = getRootView();
        if (rootView != null) {
            // Subtracts the part of the window height that the root view does not cover.
            showH -= getRemainingHeight(rootView);
        }
        if (!HexinUtils.isBigScreen()) {
            int realShowH = (int) (showH * 0.7);
            int gestureH = (int) (showH * 0.3);
            gestureH = (int) (gestureH * 0.65);
            int tH = (int) (realShowH * 0.27);
            int allUsedH = statusBarHeight + titleBarHeight + realShowH + tH;
            param[0] = gestureH;
            param[1] = allUsedH;
        } else {
            // The big-screen multipliers come from string resources and must parse as floats, or
            // parseFloat throws.
            float hMultiply = Float.parseFloat(getContext().getResources().getString(R.string.kline_setting_guide_hMultiply_bigScreen));
            float tMultiply = Float.parseFloat(getContext().getResources().getString(R.string.kline_setting_guide_tMultiply_bigScreen));
            int realShowH = (int) (showH * 0.18);
            int gestureH = (int) (hMultiply * realShowH);
            int tH = (int) (realShowH * tMultiply);
            // On big screens the top sits 64% of showH below the title bar, moved up by tH.
            int allUsedH = statusBarHeight + titleBarHeight + (int) (showH * 0.64) - tH;
            param[0] = gestureH;
            param[1] = allUsedH;
        }
        return param;
    }

    private int getRemainingHeight(View decorView) {// 窗口高度与根视图高度之差
        // If the root view has not been laid out yet, its height is 0 and the whole window height
        // is returned.
        int screenHeight = HexinUtils.getWindowHeight();
        int bottomUIMenuHeight = screenHeight - decorView.getHeight();
        return bottomUIMenuHeight;
    }

    /**
     * An id missing from labelMap sets null text, which leaves the label empty.
     */
    public void setShowText(int techId) {
        if (selectedText != null) {
            if (null != labelMap) {
                selectedText.setText(labelMap.get(techId));
            }
        }
    }

    @Override
    public void onSelectedIndexChange(int flag, int index, int lastSelectedIndex) {
        if (toolBarListener != null) {
            switch (flag) {
            case PEROID:
                if (lastSelectedIndex != index) {
                    toolBarListener.onPeroidOrTechChanage(PEROID, PERIOD_NAME_DEFAULT_DATAID[index]);//周期变更
                    periodText.setText(periodNames[index]);
                    EventLogger.reportClick(1, EventLogger.getPeriodStatName(index), getStockInfo());
                }
                break;
            case TECHLIST:
                // The indicator popup closes on every pick, changed or not; the period branch does
                // not dismiss its popup here.
                dismissPopUpWindow(periodPopup);
                if (lastSelectedIndex != index) {
                    // index must lie within techIds, which setValue fills.
                    int techId = techIds[index]; //选择的指标id
                    toolBarListener.onPeroidOrTechChanage(TECHLIST, techId);
                    if (null != labelMap) {
                        selectedText.setText(labelMap.get(techId)); //指标名字
                        EventLogger.reportClick(1, EventLogger.getTechStatName(techId), getStockInfo());
                    }
                }
                break;
            default:
                break;
            }
        }
    }

    /**
     * 设置初始的位置和选中的item   
     * @param type
     * @param ctvg
     * @param scrollView
     * @param dataIds
     */
    public void initItemStartPosition(int type, KlineToolBarPopView ctvg, HorizontalScrollView scrollView, String[] dataIds) {
        // The selected index comes from the current button label. The scroll distance is the
        // summed width of the items before it.
        int itemCheckedIndex = getSelectedIndex(type, dataIds);
        int itemsWidthSum = getItemOffsetX(ctvg, ctvg.getChildCount(), itemCheckedIndex);//滑动的距离

        // Index 0 needs no scroll. Otherwise the scroll is posted so it runs after the scroll view
        // has been laid out.
        if (itemCheckedIndex != 0) {
            scrollView.post(new ScrollToSelectedRunnable(this, scrollView, itemsWidthSum));
        }
        // Child 2*i is treated as item i, and setShowClick is called only when that child is a
        // TextView.
        View selectedView = ctvg.getChildAt(itemCheckedIndex * 2);
        if (selectedView instanceof TextView) {
            ctvg.setShowClick(selectedView);
        }
    }

    //将textview的文字部分的宽度相加，作为滑动的距离
    private int getItemOffsetX(KlineToolBarPopView ctvg, int itemCount, int itemcheckedIndex) {
        // Counts only TextView children and stops at the selected one. Each earlier item adds its
        // text width + 2*dp_10 + 1 px; for example, with dp_10 = 30 and 90 px of text, that is
        // 90+60+1 = 151 per item.
        int contentItemIndex = 0;
        int totalValue = 0;
        for (int i = 0; i < itemCount; i++) {
            View child = ctvg.getChildAt(i);
            if (child instanceof TextView) {
                TextView textView = (TextView) child;
                if (contentItemIndex == itemcheckedIndex) {
                    break;
                }
                Paint paint = new Paint();
                paint.setTextSize(textView.getTextSize());
                float textlength = paint.measureText((String) textView.getText());
                float paddingLr = 2 * getResources().getDimension(R.dimen.dp_10); // 单个按钮文字左右的留白
                float kuangwidth = 1;
                float skewX = 1;
                totalValue += (int) (textlength + paddingLr + kuangwidth * skewX);
                contentItemIndex++;
            }
        }
        return totalValue;
    }

    /**
     * Falls back to 0 when the label matches nothing. Indicators are matched against techValues
     * because the button shows techValues labels, not techNames.
     */
    private int getSelectedIndex(int type, String[] dataIds) {
        int index = 0;
        switch (type) {
        case PEROID:
            String periodName = periodText.getText().toString();
            for (int i = 0; i < periodNames.length; i++) {
                if (periodNames[i].equals(periodName)) {
                    index = i;
                    break;
                }
            }
            break;
        case TECHLIST:

            String _selectedTechName = selectedText.getText().toString();
            if (null != techNames) {
                for (int i = 0; i < techValues.length; i++) {
                    if (techValues[i].equals(_selectedTechName)) {
                        index = i;
                        break;
                    }
                }
            }
            break;
        default:
            break;
        }
        return index;
    }

    public void dismissPopUpWindow(PopupWindow popWindow) {
        if (popWindow != null && popWindow.isShowing()) {
            popWindow.dismiss();
        }
    }

    public void setOnPeroidTechL2ButtonListListener(PeroidTechL2ButtonList.ToolBarListener toolbarListener) {
        this.toolBarListener = toolbarListener;
    }

    public int OnNotifyProcess(String idsString) {
        return 0;
    }

    @Override
    public void onBackground() {
        inBackground = true;
        dismissPopUpWindow(periodPopup);//弹出框消失
        dismissGuideDialog();
    }

    @Override
    public void onForeground() {
        refreshGuideRedTip();
        inBackground = false;
    }

    @Override
    public void onPageFinishInflate() {

    }

    @Override
    public void onRemove() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }

    @Override
    public void onActivity() {

        setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.kline_setting_bg));
    }

    @Override
    public void lock() {

    }

    @Override
    public void unlock() {

    }

    @Override
    public void parseRuntimeParam(RuntimeParam arg0) {

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;
    }

    /**
     * Returns true only for a non-null stock whose marketCode is non-null and is none of 88, 97,
     * 217 or 41. A null stock or a null code returns false.
     */
    private boolean isSupportedStock(StockRowData _stockInfo) {//指数不支持
        boolean isNotSupportedStock = false;
        if (_stockInfo != null) {
            String stockType = _stockInfo.marketCode;
            if (stockType != null) {      //指数，不能弹出手势
                if (!stockType.equals("88") && !stockType.equals("97") && !stockType.equals("217") && !stockType.equals("41")) {
                    isNotSupportedStock = true;
                }
            }
        }
        return isNotSupportedStock;
    }

}
