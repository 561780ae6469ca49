/*
 * Shows up to three ad images as a ViewPager carousel, with a dot indicator drawn over it.
 * initData reads the "ad" JSON object into AdItems and builds one ImageView per item, tagged with
 * its item. Bitmaps come from ImageLoader and are themed and scaled to the screen width minus
 * padding. When a download completes, a task is posted that re-applies the bitmaps. With more than
 * one image, autoScrollTask is posted every 6000 ms on the main-looper handler. onForeground and
 * onBackground switch the paused flag and the scrolling. A click opens the item's jump URL in an
 * in-app browser action or in an external browser.
 */
package com.evtanix.android.weituo.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.evtanix.android.component.CommonBrowserLayout;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.view.PageIndex;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinUtils;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONObject;

import unnamed.Action;
import unnamed.ActionParam;
import unnamed.AdDataRequestTask;
import unnamed.AutoScrollTask;
import unnamed.BaseAction;
import unnamed.BitmapRefreshTask;
import unnamed.ComponentContainerCallback;
import unnamed.DensityUtils;
import unnamed.EventLogger;
import unnamed.ImageLoader;
import unnamed.PageChangeListener;
import unnamed.ResumeTask;
import unnamed.RuntimeParam;
import unnamed.StatReporter;
import unnamed.TaskScheduler;

/**
 * 广告一览图
 */
public class AdYYBListView extends LinearLayout implements View.OnClickListener, ImageLoader.ImageLoadListener,
        ComponentContainerCallback {
    private ViewPager viewPager = null;
    private PageIndex pageIndex = null;
    private AdPagerAdapter pagerAdapter = null;
    // 存放广告图片的View
    private ArrayList<ImageView> imageViews = null;
    /**
     * Kept parallel to imageViews by index; each ImageView's tag holds its item.
     */
    private ArrayList<AdItem> adItems = null;
    // 记录viewpager的当前广告位
    private int currentIndex = 0;
    // Handler对象
    public Handler handler = new Handler(Looper.getMainLooper());
    private Runnable autoScrollTask = new AutoScrollTask(this);
    /**
     * Starts as true and is set to false only in onForeground.
     */
    private boolean paused = true;
    private Runnable resumeTask = new ResumeTask(this);

    public AdYYBListView(Context context) {
        super(context);
    }

    public AdYYBListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initData(JSONObject adJson) {
        if (adJson == null) {
            return;
        }
        // Only the "ad" child object is read; any other keys are ignored.
        JSONObject itemObjcet = adJson.optJSONObject("ad");
        if (itemObjcet == null) {
            return;
        }
        if (this.adItems == null) {
            this.adItems = new ArrayList<AdItem>();
        }
        // Cleared so that repeated calls replace the items instead of adding to them.
        this.adItems.clear();

        Iterator<String> keys = itemObjcet.keys();
        int adCount = 0;
        // Keys are taken in the JSONObject's iteration order, and the counter stops the loop after
        // the third. For example, five keys yield only the first three items.
        while (keys.hasNext()) {
            AdItem adItem = new AdItem();
            String key = keys.next();
            JSONObject object = itemObjcet.optJSONObject(key);
            String imgUrl = object.optString("imgurl");
            String jumpUrl = object.optString("jumpurl");
            // Uses opt getters, so a missing field gives an empty string, or false for the
            // inner-browser flag.
            boolean isOpenInnerWebView = object.optBoolean("isOpenInnerWebView");
            adItem.adId = key;
            adItem.imageUrl = imgUrl;
            adItem.jumpUrl = jumpUrl;
            adItem.openInnerWebView = isOpenInnerWebView;
            adItems.add(adItem);
            adCount++;
            if (adCount >= 3) {// MAX 3
                break;
            }
        }
        // With no items, the view keeps its current visibility, which createDefaultView set to
        // GONE.
        if (adItems.size() > 0) {
            this.setVisibility(View.VISIBLE);
            if (imageViews == null) {
                imageViews = new ArrayList<ImageView>();
            }
            imageViews.clear();
            buildDisplay();
            // Because getItemPosition returns POSITION_NONE, this makes the pager rebuild every
            // page.
            pagerAdapter.notifyDataSetChanged();
        }
    }

    public void buildDisplay() {
        if (adItems == null || adItems.size() == 0) {
            // 没有数据，直接返回
            return;
        }
        pageIndex.setCount(adItems.size());
        for (int n = 0; n < adItems.size(); n++) {
            AdItem adItem = adItems.get(n);
            // May return null while the image downloads. The loader then calls
            // onBitmapDownloadComplete on this view.
            Bitmap bitmap = ImageLoader.getInstance().getBitmap(getContext(), adItem.imageUrl, this, true);
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setTag(adItem);
            imageView.setOnClickListener(this);
            if (bitmap != null) {
                bitmap = ThemeManager.getTransformedBitmap(bitmap);
                imageView.setImageDrawable(scaleBitmap(getMyWidth(), bitmap));
            }
            imageViews.add(imageView);
        }
        iteratorviews(true);
    }

    /** 获取当前View的宽度 */
    private int getMyWidth() {
        // Uses the display width rather than the view's measured width.
        return getResources().getDisplayMetrics().widthPixels - getPaddingLeft() - getPaddingRight();
    }

    /** 缩放bitmap，宽度相同时返回原图 */
    private Drawable scaleBitmap(int width, Bitmap src) {

        Drawable d = new BitmapDrawable(getResources(), src);
        // Scales uniformly to the target width. For example, a target of 1080 and a source 720×300
        // give a factor of 1.5 and a 1080×450 bitmap; equal widths keep the original.
        if (width != src.getWidth()) {
            float multiple = (float) width / src.getWidth();
            Matrix matrix = new Matrix();
            matrix.postScale(multiple, multiple);
            Bitmap dst = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix,
                    true);
            d = new BitmapDrawable(getResources(), dst);
        }
        return d;
    }

    public void iteratorviews(boolean cycle) {
        if (viewPager != null) {
            if (cycle) {
                // Scrolling needs at least two images. Removing the callback first keeps only one
                // task pending.
                if (imageViews != null && imageViews.size() > 1) {
                    handler.removeCallbacks(autoScrollTask);
                    handler.postDelayed(autoScrollTask, 6000);
                }
            } else {
                handler.removeCallbacks(autoScrollTask);
            }
        }
    }

    private void clearImageBitmaps() {
        if (this.imageViews != null && this.imageViews.size() > 0) {
            for (ImageView view : this.imageViews) {
                view.setImageBitmap(null);
            }
        }
    }

    private void drawPageIndex(Canvas canvas) {
        if (pageIndex == null) {
            pageIndex = new PageIndex(getContext());
        }
        // Puts the dots at four-fifths of the height, 20 dp to the left of the scroll x. The
        // translate is undone afterwards so later drawing is not offset.
        int pageX = (int) (getScrollX() - 20 * DensityUtils.density);
        int pageY = (int) (getHeight() * (4.0 / 5));
        canvas.translate(pageX, pageY);
        pageIndex.draw(canvas);
        canvas.translate(-pageX, -pageY);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Drawn after the children so that the dots appear on top of the pager.
        drawPageIndex(canvas);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        viewPager = (ViewPager)findViewById(R.id.viewpager);
        pageIndex = new PageIndex(getContext());
        pageIndex.setPosition(3);
        // ARGB colours: opaque red marks the current dot and opaque grey the others.
        pageIndex.setCurrentColor(0xFFFF0000);
        pageIndex.setDefaultColor(0xFF888888);
        pageIndex.setType(2);
        pagerAdapter = new AdPagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(new PageChangeListener(this));
        createDefaultView();
    }

    @Override
    public void onPageFinishInflate() {
        // The ad data request runs on a background executor, not on the UI thread.
        TaskScheduler.getExecutor().execute(new AdDataRequestTask(this));
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    public boolean isPaused() {
        return paused;
    }

    /** The ad the pager shows, and its dot. */
    public void setCurrentIndex(int index) {
        // Also moves the indicator dot and redraws, so the dots follow the pager.
        currentIndex = index;
        pageIndex.setCurrent(index);
        invalidate();
    }

    public void refreshBitmaps() {
        refreshAdBitmaps();
    }

    public int OnNotifyProcess(String message) {
        return 0;
    }

    @Override
    public void onBackground() {
        // Stops scrolling and posts resumeTask after 1000 ms. onForeground cancels it if it is
        // called within that second.
        paused = true;
        iteratorviews(false);
        if(handler != null)
        handler.postDelayed(resumeTask, 1000);
    }

    @Override
    public void onForeground() {
        if(handler != null){
            handler.removeCallbacks(resumeTask);
        }
        if (viewPager != null && pagerAdapter != null) {
            pagerAdapter.notifyDataSetChanged();
            // Reports an impression for the ad now shown, after checking that the index is inside
            // the item list.
            if (adItems != null && currentIndex < adItems.size()) {
                StatReporter.executeRequest(StatReporter.buildJiaodianUrl(getResources().getString(R.string.stat_ad_url), adItems.get(currentIndex).adId, 1),false);
            }
        }
        paused = false;
        refreshAdBitmaps();
        iteratorviews(true);

    }

    private void refreshAdBitmaps() {
        if (adItems == null || imageViews == null) {
            return;
        }
        for (int n = 0; n < imageViews.size(); n++) {
            ImageView imageView = imageViews.get(n);
            if (imageView != null) {
                AdItem adItem = (AdItem)imageView.getTag();
                Bitmap bitmap = ImageLoader.getInstance().getBitmap(getContext(), adItem.imageUrl, this, true);
                // Recycled bitmaps are skipped, and the view keeps its current image.
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap = ThemeManager.getTransformedBitmap(bitmap);
                    imageView.setImageDrawable(scaleBitmap(getMyWidth(), bitmap));
                }
            }
        }
    }

    public void createDefaultView() {
        this.setVisibility(View.GONE);
    }

    @Override
    public void onRemove() {

    }

    @Override
    public void onActivity() {

    }

    @Override
    public void lock() {

    }

    @Override
    public void unlock() {

    }

    @Override
    public void parseRuntimeParam(RuntimeParam param) {

    }

    @Override
    public void onBitmapDownloadComplete() {
        post(new BitmapRefreshTask(this));
    }

    /**
     * 广告项 JavaBean
     */
    public class AdItem {
        /** 广告Id */
        public String adId;
        /** 网络广告图片Url */
        String imageUrl;
        /** 广告跳转Url */
        String jumpUrl;
        /**
         * initData overwrites this with optBoolean, which gives false when the field is absent.
         */
        boolean openInnerWebView = true;

        AdItem() {
        }
    }

    /**
     * Viewpager Adapter
     */
    public class AdPagerAdapter extends PagerAdapter {
        AdPagerAdapter() {
        }

        @Override
        public int getCount() {
            // The page count follows imageViews, not adItems.
            return imageViews == null ? 0 : imageViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            if (object != null && object instanceof View) {
                container.removeView((View)object);
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView view = null;
            // Returns null for a position outside the list.
            if (imageViews != null && imageViews.size() > position) {
                view = imageViews.get(position);
                // Applies the theme and scaling to the loader's current bitmap; while the download
                // is pending the view keeps what it shows.
                Bitmap bitmap = ImageLoader.getInstance().getBitmap(getContext(),
                        adItems.get(position).imageUrl, AdYYBListView.this, true);
                if (bitmap != null) {
                    view.setImageDrawable(scaleBitmap(getMyWidth(), ThemeManager.getTransformedBitmap(bitmap)));
                }
                container.addView(view);
            }
            return view;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager discard and re-create every page on
            // notifyDataSetChanged, which re-applies the bitmaps.
            return POSITION_NONE;
        }
    }

    @Override
    public void onClick(View view) {
        // Logs the current pager index before the URL is checked.
        EventLogger.logEvent(new Object[]{"guanggao", currentIndex});
        AdItem adItem = (AdItem)view.getTag();
        // A null or empty jump URL only shows an error toast.
        if (adItem.jumpUrl == null || "".equals(adItem.jumpUrl)) {
            Toast.makeText(getContext(), "广告出错!", Toast.LENGTH_SHORT).show();
        } else {
            EventLogger.logClick("guanggao." + (adItem.adId == null ? "" : adItem.adId));
            if (adItem.openInnerWebView) {
                // Opens action 2804 with a param 19 browser entity that has an empty title and the
                // jump URL.
                BaseAction action = new Action(1, 2804);
                ActionParam actionParam = new ActionParam(19,
                        CommonBrowserLayout.createCommonBrowserEnity("", adItem.jumpUrl));
                action.setParam(actionParam);
                MiddlewareProxy.executorAction(action);
            } else {
                HexinUtils.openWithExternalWebView(adItem.jumpUrl);
            }
        }

    }

}
