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
}
