package com.evtanix.util;

/**
 * Static helpers shared by the pages.
 */
public class HexinUtils {

    /** A colour as the current theme shows it; the app has one theme, so the colour itself. */
    public static int getTransformedColor(int color, android.content.Context context) {
        return color;
    }

    /** A value with its sign: "+" before a positive number; the result is also appended to sb. */
    public static String signValue(String value, StringBuffer sb) {
        String signed = value;
        if (value != null) {
            try {
                if (Double.parseDouble(value.replace("%", "")) > 0 && !value.startsWith("+")) {
                    signed = "+" + value;
                }
            } catch (NumberFormatException e) {
                // not a number: shown as it is
            }
        }
        if (sb != null && signed != null) {
            sb.append(signed);
        }
        return signed;
    }

    /** Whether a date (yyyyMMdd) is today. */
    public static boolean isToday(String date) {
        return date != null && date.equals(new java.text.SimpleDateFormat("yyyyMMdd", java.util.Locale.US)
                .format(new java.util.Date()));
    }

    /** The width of the app's window in pixels. */
    public static int getWindowWidth() {
        return com.evtanix.plat.android.HexinApplication.getAppContext().getResources().getDisplayMetrics().widthPixels;
    }
}
