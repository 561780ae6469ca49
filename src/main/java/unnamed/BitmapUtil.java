/*
 * Loads an image file at an exact width and height in two decoding passes. A bounds-only pass
 * reads the file's dimensions, and a power-of-two sample size is chosen from them. The second pass
 * decodes the downsampled pixels, which are then stretched to exactly the requested size. An empty
 * or null path returns null without touching the file.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

public class BitmapUtil {

    /**
     * 根据宽和高加载bitmap
     *
     * @param path       Bitmap图片路径
     * @param reqWidth   必须宽度
     * @param reqHeight  必须长度
     * @return  缩放后的bitmap 
     */
    public static Bitmap loadScaledBitmap(String path, int reqWidth, int reqHeight) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }

        final BitmapFactory.Options options = new BitmapFactory.Options();

        // With inJustDecodeBounds set, decodeFile only fills outWidth and outHeight and allocates
        // no pixels, so the sample size can be picked before the real decode.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);

        options.inSampleSize = calculateSampleSize(options, reqWidth, reqHeight);

        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);

        return scaleBitmap(bitmap, reqWidth, reqHeight);

    }

    /**
     * 计算采样率，压缩图片大小 .
     *
     * @param options  BitmapFactory的Options
     * @param reqWidth   指定的宽
     * @param reqHeight  指定的高
     * @return 压缩率int值
     */
    private static int calculateSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {

        int inSampleSize = 1;

        if (options != null && reqWidth > 0 && reqHeight > 0) {
            final int height = options.outHeight;
            final int width = options.outWidth;

            if (height > reqHeight || width > reqWidth) {
                final int halfHeight = height / 2;
                final int halfWidth = width / 2;

                // Doubles while both halved sides, divided by the current sample size, still
                // exceed the request. For 4000x3000 requested as 500x400: at 1, 2000x1500 passes;
                // at 2, 1000x750 passes; at 4, 500 is not above 500, so the result is 4.
                while ((halfWidth / inSampleSize) > reqWidth && (halfHeight / inSampleSize) > reqHeight) {
                    inSampleSize *= 2;

                }

            }

        }

        return inSampleSize;

    }

    /**
     * 将图片缩放到合适的尺寸 .
     *
     * @param bitmap Bitmap
     * @param reqWidth  必须宽度
     * @param reqHeight  必须高度
     * @return  缩放后的图片
     */
    private static Bitmap scaleBitmap(Bitmap bitmap, int reqWidth, int reqHeight) {
        Bitmap result = null;

        if (bitmap != null) {
            // Scales to the exact size, ignoring aspect ratio. When a new bitmap is returned, the
            // downsampled source is recycled; a failed decode (null) gives null.
            result = Bitmap.createScaledBitmap(bitmap, reqWidth, reqHeight, false);

            if (bitmap != result) {
                bitmap.recycle();
            }
        }

        return result;
    }

}
