/*
 * Turns the JPEG bytes from takePicture into the saved image. It decodes them, crops the centre to
 * the size from computeScaledSize, scales that to outputSize, saves it and reports the path to the
 * manager's callback. Each intermediate bitmap is recycled once the next one exists.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;

class PictureTakenListener implements Camera.PictureCallback {

    final PhotoCameraManager manager;

    PictureTakenListener(final PhotoCameraManager manager) {
        this.manager = manager;
    }

    @Override
    public void onPictureTaken(byte[] data, Camera camera) {
        Logger.d("CameraMgr", "myJpegCallback:onPictureTaken...");
        Bitmap shotBmp = null;
        // With no data, or bytes that do not decode, nothing is saved and the callback is not
        // called, but savePath is still cleared at the end.
        if (data != null) {
            shotBmp = BitmapFactory.decodeByteArray(data, 0, data.length);
            manager.stopPreview();
        }

        if (null != shotBmp) {
            Bitmap targetBmp;
            int shotW = shotBmp.getWidth(), shotH = shotBmp.getHeight();
            PhotoCameraManager.PhotoSize srcPic = new PhotoCameraManager.PhotoSize(shotW, shotH);
            PhotoCameraManager.PhotoSize scaledTo = PhotoCameraManager.accessComputeScaledSize(manager, manager.context,
                    manager.previewSize, manager.targetSize, srcPic);
            int scaleW = scaledTo.width, scaleH = scaledTo.height;
            int x, y;
            // Example: a 4000x3000 shot with a 1388x2222 crop starts at x 1306, y 389. A crop
            // wider than the shot gives a negative x, which is clamped to 0, and the width is then
            // cut to the shot's width.
            x = (shotW - scaleW) / 2;
            y = (shotH - scaleH) / 2;
            if (x < 0)
                x = 0;
            if (y < 0)
                y = 0;
            if (x + scaleW > shotW) {
                scaleW = shotW - x;
            }
            if (y + scaleH > shotH) {
                scaleH = shotH - y;
            }
            // 居中裁剪
            targetBmp = Bitmap.createBitmap(shotBmp, x, y, scaleW, scaleH);
            // createBitmap can hand back the source itself, so the source is recycled only when a
            // new bitmap was made.
            if (shotBmp != targetBmp && !shotBmp.isRecycled()) {
                shotBmp.recycle();
            }

            // 缩放到输出宽高
            Bitmap out = Bitmap.createScaledBitmap(targetBmp, manager.outputSize.width,
                    manager.outputSize.height, true);
            if (targetBmp != out && !targetBmp.isRecycled()) {
                targetBmp.recycle();
            }
            targetBmp = out;

            String path = PhotoCameraManager.accessSaveBitmap(manager, manager.context, targetBmp);
            if (null != targetBmp) {
                if (!targetBmp.isRecycled()) {
                    targetBmp.recycle();
                }
            }

            if (null != manager.callback) {
                manager.callback.onResult(path);
            }
        }
        // Cleared only after saving, because saveBitmap reads it.
        manager.savePath = null;
    }
}
