package com.evtanix.util;

import android.content.res.Configuration;
import android.os.Environment;

import com.evtanix.plat.android.HexinApplication;
import android.content.Context;

import org.xml.sax.helpers.DefaultHandler;

import java.io.InputStream;
import java.util.regex.Pattern;

import javax.xml.parsers.SAXParserFactory;

import unnamed.Logger;

/**
 * Static helpers shared by the pages.
 */
public class HexinUtils {

    /** A large or extra-large screen. */
    public static boolean isBigScreen() {
        int size = HexinApplication.getAppContext().getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /** Whether external storage is there to download to. */
    public static boolean isCanUseSdcard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");

    /** Whether the text is a mainland mobile number (11 digits starting with 1). */
    public static boolean checkMobilePhonenumber(String text) {
        return text != null && MOBILE.matcher(text).matches();
    }

    /** Parses the XML of a reply into the given SAX handler; bad XML leaves it as it was. */
    public static void stuffXml(InputStream in, DefaultHandler handler) {
        try {
            SAXParserFactory.newInstance().newSAXParser().parse(in, handler);
        } catch (Exception e) {
            Logger.error("HexinUtils", "stuffXml " + e.getMessage());
        }
    }

    /** The logo drawable of a broker (drawable "qs_logo_<qsId>"), or the common one. */
    public static int getQSLogoResourceId(Context context, String qsId) {
        int id = context.getResources().getIdentifier("qs_logo_" + qsId, "drawable", context.getPackageName());
        return id != 0 ? id : context.getResources().getIdentifier("qs_logo_default", "drawable", context.getPackageName());
    }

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

    /** An unsigned decimal number such as "12" or "12.50"; null or empty is not. */
    public static boolean isNumberDecimal(String text) {
        return text != null && text.matches("\\d+(\\.\\d+)?");
    }

    /** A number with an optional sign, such as "-3.2" or "+12". */
    public static boolean isNumerical(String text) {
        return text != null && text.matches("[+-]?\\d+(\\.\\d+)?");
    }

    /** Lets the dialog's window make room for the app's number pad instead of the system keyboard. */
    public static void adjustHXKeyBoard(android.app.Dialog dialog) {
        if (dialog.getWindow() != null) {
            dialog.getWindow().setSoftInputMode(android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        }
    }
}
