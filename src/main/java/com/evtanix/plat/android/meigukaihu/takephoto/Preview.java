/*
 * Stacks a camera SurfaceView and a MaskView in one ViewGroup and lays both out at the camera
 * preview's aspect. Capture, flash, focus and release are forwarded to the shared
 * PhotoCameraManager. setOutSize must run before initView, which opens the camera, builds the two
 * children and registers for surface callbacks. onLayout picks the preview size and centers the
 * children. surfaceChanged then picks a picture size and starts the preview with the size from the
 * last layout, and surfaceDestroyed stops it. takePhoto sends the surface size, the mask frame
 * size and the requested output size to the manager.
 */
package com.evtanix.plat.android.meigukaihu.takephoto;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import unnamed.Logger;
import unnamed.PhotoCameraManager;

public class Preview extends ViewGroup implements SurfaceHolder.Callback, View.OnTouchListener {

    private final String tag = "Preview";
    private SurfaceView surfaceView;
    private Camera.Size previewSize;
    long lastTouchTime;
    private MaskView maskView;
    private PhotoCameraManager cameraHelper;
    /**
     * Requested photo size in pixels; it also sets the aspect the mask frame is drawn at.
     */
    private PhotoCameraManager.PhotoSize outSize;

    public Preview(Context context) {
        super(context);
    }

    public Preview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Preview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    public void setOutSize(int outW, int outH){
        outSize = new PhotoCameraManager.PhotoSize(outW, outH);
    }
    
    /**
     * Does nothing until initView has set cameraHelper.
     */
    public void setFlash(boolean isOpen){
        if(cameraHelper != null){
        	cameraHelper.toggleFlash(isOpen);
        }
    }

    public void initView(final Context context) {
        cameraHelper = PhotoCameraManager.getInstance();
        cameraHelper.openCamera();
        surfaceView = new SurfaceView(context);
        // The ratio 0.7 must match the one takePhoto passes to getRect, or the mask size sent with
        // the picture would differ from the frame on screen.
        maskView = new MaskView(context, outSize.width, outSize.height, 0.7f);
        maskView.setOnTouchListener(this);
        // The SurfaceView is added first and the mask second, so the mask draws over the preview
        // and is the child that gets touches first.
        addView(surfaceView);
        addView(maskView);
        final SurfaceHolder holder = surfaceView.getHolder();
        holder.addCallback(this);
        // Older Android versions need the push-buffer type for a camera preview surface; newer
        // ones set it automatically.
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

    }

    public void takePhoto(PhotoCameraManager.ResultCallback resultCallback, final String photoUri) {
        
    	PhotoCameraManager.PhotoSize phoneSize = new PhotoCameraManager.PhotoSize(surfaceView.getWidth(), surfaceView.getHeight());
    	Rect maskRect = maskView.getRect(0.7f);
    	PhotoCameraManager.PhotoSize maskSize = new PhotoCameraManager.PhotoSize(maskRect.width(), maskRect.height());
    	cameraHelper.takePicture(getContext(), photoUri, resultCallback, phoneSize, maskSize, outSize);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The group takes whatever size the parent's specs allow. Children are not measured here,
        // only placed in onLayout.
        final int thisWidth = resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        final int thisHeight = resolveSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        setMeasuredDimension(thisWidth, thisHeight);
        Logger.d("Preview", "onMeasure wid " + thisWidth + " hei " + thisHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        Logger.d("Preview", "onLayout changed " + changed + " l= " + l + " t= " + t + " r= " + r + " b= " + b);
        // Layout work runs only when the bounds changed and children exist, which means after
        // initView.
        if (changed && getChildCount() > 0) {
            final int width = r - l;
            final int height = b - t;
            Logger.d("Preview", "onLayout wid " + width + " hei " + height);
            int previewWidth = width;
            int previewHeight = height;
            if (cameraHelper != null) {
                // 获取最佳比例的尺寸
                previewSize = cameraHelper.findBestPreviewSize(width, height, isPortrait());
            }

            if (previewSize != null) {
                Logger.d("Preview", "getOptimalPreSize wid " + previewSize.width + " hei " + previewSize.height);
                previewWidth = previewSize.width;
                previewHeight = previewSize.height;

                // Swapping in portrait makes the camera size match the screen orientation before
                // the aspect comparison below.
                if (isPortrait()) {
                    previewWidth = previewSize.height;
                    previewHeight = previewSize.width;
                }

            }
            // Center the children within the parent.
            final int count = getChildCount();
            for (int i = 0; i < count; i++) {
                final View child = getChildAt(i);
                // Each child is fitted to the preview aspect and centered. For a 1080x1800 group
                // in portrait with a 1280x720 preview size (swapped to 720x1280): 1080*1280 >
                // 1800*720. So vw = 720*1800/1280 = 1012, and each child is laid out at (34, 0,
                // 1046, 1800).
                if (width * previewHeight > height * previewWidth) {
                    final int vw = previewWidth * height / previewHeight;
                    child.layout((width - vw) / 2, 0, (width + vw) / 2, height);
                } else {
                    final int vh = previewHeight * width / previewWidth;
                    child.layout(0, (height - vh) / 2, width, (height + vh) / 2);
                }
            }
        }
    }

    private boolean isPortrait() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * Needs initView to have run; otherwise cameraHelper is null and this throws
     * NullPointerException, which TakePhotoActivity.onDestroy catches.
     */
    public void destroyCamera() {
        cameraHelper.release();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Logger.d("Preview", "surfaceCreated");
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Logger.d("Preview", "surfaceDestroyed");
        cameraHelper.stopPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
        Logger.d("Preview", "surfaceChanged w " + w + " h " + h);

        // When no picture size is found, neither the display nor the preview is set up.
        Camera.Size mSize = cameraHelper.findBestPictureSize(w, h, isPortrait());
        if (mSize != null) {
            Logger.d("Preview", "getOptimalPicSize wid " + mSize.width + " hei " + mSize.height);
            // Now that the size is known, set up the camera parameters and begin the preview.
            cameraHelper.setPreviewDisplay(holder);
            // previewSize comes from the last onLayout and may still be null if no preview size
            // was found there.
            cameraHelper.startPreview(previewSize, mSize);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        final int action = event.getAction();
        Logger.d("Preview", "onTouch " + action);
        if (action == MotionEvent.ACTION_DOWN) {
            // Refocus on touch, at most once every two seconds
            long curTime = System.currentTimeMillis();
            // lastTouchTime starts at 0, so the first touch always refocuses; later touches within
            // 2000 ms are ignored.
            if(curTime - lastTouchTime > 2000){
                lastTouchTime = curTime;
                cameraHelper.cancelPendingFocus();
                cameraHelper.autoFocus();
            }
        }
        // Returns this group's own onTouchEvent result for the event, not the mask's.
        return super.onTouchEvent(event);
    }
}
