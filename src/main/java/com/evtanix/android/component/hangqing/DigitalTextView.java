/*
 * A TextView that draws its text in the fonts/digital.ttf asset and remembers the text size it had
 * right after construction. Each constructor records that size, then applyDigitalFont takes the
 * Typeface cached on HexinApplication, loading it from assets and storing it there only while none
 * is cached, so instances share one Typeface.
 */
package com.evtanix.android.component.hangqing;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.evtanix.plat.android.HexinApplication;

import unnamed.Logger;

public class DigitalTextView extends TextView {

    public static final String FONT = "fonts/digital.ttf";
    private final float defaultTextSize;

    public DigitalTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        defaultTextSize = getTextSize();
        applyDigitalFont(context);
    }

    public DigitalTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        defaultTextSize = getTextSize();
        applyDigitalFont(context);
    }

    public DigitalTextView(Context context) {
        super(context);
        defaultTextSize = getTextSize();
        applyDigitalFont(context);
    }

    private void applyDigitalFont(Context context) {
        try {
            Typeface tf = null;
            // The cast needs a HexinApplication; a failed cast or missing asset lands in the
            // catch, which logs and keeps the default typeface.
            HexinApplication app = (HexinApplication) context.getApplicationContext();
            tf = app.getDigitalTypeface();
            if (tf == null) {
                tf = Typeface.createFromAsset(context.getAssets(), FONT);
                app.setDigitalTypeface(tf);
            }

            setTypeface(tf);

        } catch (Exception e) {
            Logger.log("hqinfo", "FONT_TTF CAN NOIT SUPPORT");
        }
    }

    public float getDefaultTextSize() {
        return defaultTextSize;
    }
}
