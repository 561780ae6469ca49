/*
 * Shows a launch image that, once flagged as shown, is stretched to the view's measured size on
 * every layout pass, and recycles all its bitmaps on request. setBitmap must come before
 * setAdShowStatus(true) and the next layout, since onLayout reads the bitmap.
 */
package com.evtanix.android.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evtanix.plat.android.R;

public class LaunchView extends LinearLayout {
    private boolean adShown = false;
    private ImageView adImage = null;
    private Bitmap bitmap;

    public LaunchView(Context context) {
        super(context);
    }

    public LaunchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LaunchView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        adImage = (ImageView) findViewById(R.id.launch_ad_image);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // realWidth holds the measured height and realHeight the measured width; scaleBitmap pairs
        // them back, so the bitmap width scales to the view width. A new scaled bitmap is made on
        // each layout while shown, and a recycled source skips scaling.
        int realWidth = getMeasuredHeight();
        int realHeight = getMeasuredWidth();
        if (adShown && realWidth > 0 && !bitmap.isRecycled()) {
            BitmapDrawable bmpDraw = new BitmapDrawable(getResources(), scaleBitmap(1.0f * realWidth, realHeight));
            adImage.setImageDrawable(bmpDraw);
        }
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setAdShowStatus(boolean status) {
        adShown = status;
    }

    /**
     * 将图片缩放到给定的高度和宽度
     */
    private Bitmap scaleBitmap(float screenWidth, int screenHeight) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Matrix matrix = new Matrix();
        float scaleWidth = 0f;
        float scaleHeight = 0f;
        // Example: a 540x960 bitmap in a 1080x1920 view gives scaleWidth 1080/540 = 2 and
        // scaleHeight 1920/960 = 2. When the two ratios differ, the aspect ratio is not kept.
        scaleWidth = screenHeight / (float) width;
        scaleHeight = screenWidth / height;
        // 内容进行大小变化
        matrix.postScale(scaleWidth, scaleHeight);
        Bitmap resizeBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
        return resizeBitmap;
    }

    public void recycleBitmap() {
        // Recycles the shown bitmap and the background bitmap, then the source. adImage is dropped
        // only when it had a background, and later layouts skip scaling because the source is
        // recycled.
        if (adImage != null) {
            BitmapDrawable background = (BitmapDrawable) adImage.getBackground();
            adImage.setBackgroundResource(0);
            if (adImage.getDrawable() instanceof BitmapDrawable) {
                Bitmap shown = ((BitmapDrawable) adImage.getDrawable()).getBitmap();
                adImage.setImageDrawable(null);
                if (shown != null && !shown.isRecycled()) {
                    shown.recycle();
                }
            }
            if (background != null) {
                background.setCallback(null);
                if (background.getBitmap() != null) {
                    background.getBitmap().recycle();
                }
                adImage = null;
            }
        }
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }
}
