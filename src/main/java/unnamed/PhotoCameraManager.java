/*
 * Wraps one shared android.hardware.Camera for taking a cropped photo. Callers open the camera,
 * pick sizes with findBestPreviewSize and findBestPictureSize, attach a surface and start the
 * preview, then call takePicture and finally release. While previewing, startPreview schedules
 * message 100, FocusHandler turns it into autoFocus, and AutoFocusListener schedules the next one.
 * takePicture stores its sizes, path and callback in fields that PictureTakenListener reads to
 * crop, scale and save the JPEG.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.view.SurfaceHolder;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class PhotoCameraManager {

    private static PhotoCameraManager instance;

    private Camera camera;
    /**
     * True only between startPreview and stopPreview or takePicture; autoFocus does nothing while
     * it is false, which stops the focus loop from touching a stopped or capturing camera.
     */
    private boolean previewing;

    Handler handler = new FocusHandler(this);

    Context context;
    /**
     * This field, targetSize, outputSize, savePath and callback are set by takePicture and read by
     * PictureTakenListener. previewSize is the preview surface size, targetSize the rectangle on
     * that surface to keep, and outputSize the size of the saved image.
     */
    PhotoSize previewSize;
    PhotoSize targetSize;
    PhotoSize outputSize;
    /**
     * An empty or null path makes saveBitmap build a timestamped file name; PictureTakenListener
     * resets it to null after each capture.
     */
    String savePath;

    ResultCallback callback;

    Camera.AutoFocusCallback autoFocusCallback = new AutoFocusListener(this);
    Camera.PictureCallback pictureCallback = new PictureTakenListener(this);

    // 供拍照回调调用私有方法的入口
    static PhotoSize accessComputeScaledSize(final PhotoCameraManager manager, final Context context,
                                             final PhotoSize surface, final PhotoSize rect, final PhotoSize srcPic) {
        return manager.computeScaledSize(context, surface, rect, srcPic);
    }

    static String accessSaveBitmap(final PhotoCameraManager manager, final Context context, final Bitmap targetBmp) {
        return manager.saveBitmap(context, targetBmp);
    }

    public static PhotoCameraManager getInstance() {
        if (null == instance) {
            instance = new PhotoCameraManager();
        }
        return instance;
    }

    public void openCamera() {
        // Must run first: every other method that uses the camera returns early, or returns null,
        // while it is null.
        camera = Camera.open();
        camera.getParameters();
    }

    public void stopPreview() {
        if (null != camera) {
            camera.stopPreview();
            camera.cancelAutoFocus();
            previewing = false;
            // Removing the pending tick ends the focus loop. A tick that an autofocus callback
            // still schedules afterwards does nothing, because previewing is false.
            handler.removeMessages(100);
        }
    }

    public void toggleFlash(final boolean open) {
        if (null != camera) {
            Camera.Parameters params = camera.getParameters();
            params.setFlashMode(open ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
            camera.setParameters(params);
        }
    }

    public void release() {
        stopPreview();
        if (null != camera) {
            camera.release();
            camera = null;
        }
    }

    public void cancelPendingFocus() {
        if (null != handler) {
            handler.removeMessages(100);
        }
    }

    public void autoFocus() {
        if ((null != camera) && (previewing)) {
            camera.autoFocus(autoFocusCallback);
        }
    }

    public void startPreview(final Camera.Size previewSize, final Camera.Size pictureSize) {
        if (null == camera) {
            return;
        }
        Camera.Parameters params = camera.getParameters();
        // Both sizes must be non-null; findBestPreviewSize and findBestPictureSize return null
        // when no camera is open.
        params.setPreviewSize(previewSize.width, previewSize.height);
        params.setPictureSize(pictureSize.width, pictureSize.height);
        // The preview is turned by 90 degrees, which is why computeScaledSize pairs the picture's
        // width with the surface's height.
        camera.setDisplayOrientation(90);
        camera.setParameters(params);
        camera.startPreview();
        previewing = true;
        handler.sendEmptyMessageDelayed(100, 1500);
    }

    public void setPreviewDisplay(final SurfaceHolder holder) {
        if (null != camera) {
            try {
                camera.setPreviewDisplay(holder);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public void takePicture(final Context context, final String savePath, final ResultCallback callback,
                            final PhotoSize previewSize, final PhotoSize targetSize, final PhotoSize outputSize) {
        if (null != camera) {
            // The application context is kept because this static singleton outlives the screen
            // that calls it.
            this.context = context.getApplicationContext();
            this.savePath = savePath;
            this.callback = callback;
            this.previewSize = previewSize;
            this.targetSize = targetSize;
            this.outputSize = outputSize;
            // Clearing previewing before the capture keeps a pending focus tick from starting an
            // autofocus during it. Only the JPEG callback is registered.
            previewing = false;
            camera.takePicture(null, null, pictureCallback);
        }
    }

    public Camera.Size findBestPreviewSize(final int width, final int height, final boolean isLandscape) {
        return (null != camera) ? findBestSize(camera.getParameters().getSupportedPreviewSizes(), width, height, isLandscape) : null;
    }

    public Camera.Size findBestPictureSize(final int width, final int height, final boolean isLandscape) {
        return (null != camera) ? findBestSize(camera.getParameters().getSupportedPictureSizes(), width, height, isLandscape) : null;
    }

    private Camera.Size findBestSize(final List<Camera.Size> sizes, int width, int height, final boolean isLandscape) {
        if (!isLandscape) {
            int temp = height;
            height = width;
            width = temp;
        }
        // Example: findBestPreviewSize(1920, 1080, false) swaps the values to width 1080 and
        // height 1920, so ratio is about 1.78. A 1920x1080 size has ratio 1.78 and height
        // difference 0, so it is chosen over 1280x720, whose difference is 360.
        double ratio = (double) height / width;
        double prev = Double.MAX_VALUE;
        double diff;
        // 先在宽高比相差不超过0.1的尺寸中取高度最接近的，没有时再忽略宽高比
        Camera.Size res = null;
        if (null != sizes) {
            for (Camera.Size size : sizes) {
                double sizeRatio = size.width * 1.0d / size.height;
                Logger.d("CameraMgr", "size wid " + size.width + " hei " + size.height +
                        " ratio " + sizeRatio);
                if (Math.abs(sizeRatio - ratio) > 0.1) {
                    continue;
                }

                // The distance compares each size's height with the width argument. Strict
                // less-than keeps the earliest listed size among equal distances.
                if (Math.abs(size.height - width) < prev) {
                    prev = Math.abs(size.height - width);
                    res = size;
                }
            }
            if (null == res) {
                prev = Double.MAX_VALUE;
                for (Camera.Size size : sizes) {
                    diff = Math.abs(size.height - width);
                    if (diff < prev) {
                        prev = diff;
                        res = size;
                    }
                }
            }
        }
        return res;
    }

    private String saveBitmap(final Context context, final Bitmap targetBmp) {
        File file;
        // A non-empty savePath is used as is; otherwise the file goes to images/<current
        // millis>.jpg under getImageDir, and the folder is created when missing.
        if (!TextUtils.isEmpty(savePath)) {
            file = new File(savePath);
        } else {
            File dir = new File(getImageDir(context), "images");
            if (!dir.exists()) {
                dir.mkdirs();
            }
            long time = System.currentTimeMillis();
            file = new File(dir, time + ".jpg");
        }
        try (BufferedOutputStream buffered = new BufferedOutputStream(new FileOutputStream(file))) {
            if (null != targetBmp) {
                Logger.d("CameraMgr", "takePicBitmap rowBytes " + targetBmp.getRowBytes());
            }
            // Quality 100 is the highest JPEG quality. An IOException is only printed, and the
            // path is returned whether or not the write succeeded.
            targetBmp.compress(Bitmap.CompressFormat.JPEG, 100, buffered);
            buffered.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file.getPath();
    }

    private File getImageDir(final Context context) {
        File dir;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            dir = context.getExternalFilesDir(null);
        } else {
            dir = context.getFilesDir();
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    private PhotoSize computeScaledSize(final Context context, final PhotoSize surface,
                                        final PhotoSize rect, final PhotoSize srcPic) {
        // Example: surface 1080x1920, picture 4000x3000 and rect 800x500 give wRate 4000/1920 ≈
        // 2.08 and hRate 3000/1080 ≈ 2.78. The larger 2.78 wins, giving 500*2.78 ≈ 1388 by
        // 800*2.78 ≈ 2222 after truncation to int.
        int surfaceW = surface.width, surfaceH = surface.height;
        int rectW = rect.width, rectH = rect.height;
        int picW = srcPic.width, picH = srcPic.height;

        Logger.d("CameraMgr", "surface.W " + surfaceW + " .H " + surfaceH);
        Logger.d("CameraMgr", "rect.W " + rectW + " .H " + rectH);
        Logger.d("CameraMgr", "srcPic.W " + picW + " .H " + picH);
        // 预览旋转了90度，源图宽对应预览高、源图高对应预览宽，
        // 取较大的比率把取景框映射到源图尺寸
        float wRate = picW * 1.0f / surfaceH;
        float hRate = picH * 1.0f / surfaceW;
        Logger.d("CameraMgr", "wrate " + wRate + " hRate "
                + hRate);
        hRate = Math.max(wRate, hRate);

        int sWidth = (int) (rectH * hRate);
        int sHeight = (int) (rectW * hRate);
        Logger.d("CameraMgr", "dest.W " + sWidth + " .H " + sHeight);
        return new PhotoSize(sWidth, sHeight);
    }

    public static class PhotoSize {
        public PhotoSize(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public int width, height;
    }

    /**
     * Called by PictureTakenListener after the cropped image is saved, with the path saveBitmap
     * returned.
     */
    public interface ResultCallback {
        void onResult(final String savedPath);
    }
}
