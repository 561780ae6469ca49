package unnamed;

import android.graphics.Paint;

/**
 * Shrinks a paint's text size until the text fits the width (a width of 0 or less fits anything).
 */
public class TextFitter {

    private static final float MIN_SIZE = 1f;

    public static void fitText(Paint paint, String text, int width) {
        if (text == null || width <= 0) {
            return;
        }
        float size = paint.getTextSize();
        while (size > MIN_SIZE && paint.measureText(text) > width) {
            size -= 0.5f;
            paint.setTextSize(size);
        }
    }
}
