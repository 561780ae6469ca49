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
import android.content.res.Resources;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.plat.android.R;
import android.content.pm.PackageInfo;
import android.content.res.AssetManager;
import android.os.Build;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Static helpers shared by the pages.
 */
public class HexinUtils {

    /** A large or extra-large screen. */
    /** The theme of the trading pages' date pickers. */
    public static int getDatePickerTheme() {
        return android.R.style.Theme_Material_Light_Dialog;
    }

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

    /** The colour of a quote value: -1 or 0 (no colour given) is the theme's text colour. */
    public static int getTransformedColor(int color, Context context) {
        if (color == -1 || color == 0) {
            return ThemeManager.getColor(context, R.color.myhx_text_color);
        }
        return color;
    }

    /** The value with its sign: a positive number gets "+"; the result is also appended to out. */
    public static String signValue(String value, StringBuffer out) {
        String result = value;
        if (value != null) {
            try {
                if (Double.parseDouble(value.replace("%", "")) > 0 && !value.startsWith("+")) {
                    result = "+" + value;
                }
            } catch (NumberFormatException e) {
                // not a number: shown as it is
            }
        }
        if (out != null && result != null) {
            out.append(result);
        }
        return result;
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

    /** Whether the permission bits have the given bit set. */
    public static boolean isUserHasPermission(int permission, int bit) {
        return bit >= 0 && bit < 32 && ((permission >> bit) & 1) == 1;
    }

    public static float getDensity() {
        return Resources.getSystem().getDisplayMetrics().density;
    }

    public static int getWindowHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    public static int getStatusBarHeight() {
        Resources res = Resources.getSystem();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    /** Whether an app of that package is on the device. */
    public static boolean isAppInstalled(android.content.Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Opens the address in the device's browser. */
    public static void openWithExternalWebView(String url) {
        android.content.Intent intent = new android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse(url));
        intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
        com.evtanix.plat.android.HexinApplication.getAppContext().startActivity(intent);
    }

    /** The app's version code, 0 when it can't be read. */
    public static int getAppVersionCode(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    /** The User-Agent the app's HTTP requests carry: app, version and device. */
    public static String getHexinUA(Context context) {
        String version = "0";
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            // no version name
        }
        return context.getPackageName() + "/" + version + " (Android " + Build.VERSION.RELEASE + "; "
                + Build.MODEL + ")";
    }

    /** A UTF-8 asset file's text, null when it can't be read. */
    public static String readStringFromAssets(AssetManager assets, String name) {
        try (InputStream in = assets.open(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    /** How far a form must scroll so that the view and the button below it clear the keyboard. */
    public static int getTransferEditLayoutTopPixel(Context context, android.view.View view,
            android.view.View button, boolean withButton) {
        int[] at = new int[2];
        (withButton && button != null ? button : view).getLocationInWindow(at);
        int bottom = at[1] + (withButton && button != null ? button : view).getHeight();
        int visible = (int) (getWindowHeight() * 0.6f);
        return Math.max(0, bottom - visible);
    }

    /** A stock with a code of its own. */
    public static boolean isStockInfoValidate(unnamed.StockRowData stock) {
        return stock != null && stock.stockCode != null && !stock.stockCode.trim().isEmpty();
    }

    /** Shows a popup below the anchor, moved left by xOffset and up by yOffset. */
    public static void showPoupWindow(android.widget.PopupWindow popup, android.view.View anchor, float xOffset,
            float yOffset) {
        popup.showAsDropDown(anchor, -(int) xOffset, -(int) yOffset);
    }

    /** The count of decimals of a price ("1.234" 3); the default for a text without a point. */
    public static int getDecimalNum(String price, int defaultNum) {
        if (price == null || price.indexOf('.') < 0) {
            return defaultNum;
        }
        return price.length() - price.indexOf('.') - 1;
    }

    /** Opens the phone app with the number ready to dial. */
    public static void startPhoneCallActivity(Context context, String number) {
        android.content.Intent intent = new android.content.Intent(android.content.Intent.ACTION_DIAL,
                android.net.Uri.parse("tel:" + number));
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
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

    /** A file name for a URL: the hex MD5 of the URL, then the extension (".pdf"). */
    public static String createFileName(String url, String extension) {
        try {
            byte[] digest = java.security.MessageDigest.getInstance("MD5")
                    .digest(url.getBytes(StandardCharsets.UTF_8));
            StringBuilder name = new StringBuilder();
            for (byte b : digest) {
                name.append(String.format("%02x", b & 0xff));
            }
            return name.append(extension).toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
    /** The body of a GET of the address as UTF-8 text; null when it can't be had. */
    public static String requestJsonString(String url) {
        try {
            java.net.HttpURLConnection connection = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(15000);
            try {
                if (connection.getResponseCode() != 200) {
                    return null;
                }
                try (InputStream in = connection.getInputStream()) {
                    return readAll(in);
                }
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            Logger.error("HexinUtils", "request " + url + ": " + e.getMessage());
            return null;
        }
    }

    /** A cache file's UTF-8 text, null when it is missing or can't be read. */
    public static String readStringCache(java.io.File file) {
        if (file == null || !file.isFile()) {
            return null;
        }
        try (InputStream in = new java.io.FileInputStream(file)) {
            return readAll(in);
        } catch (Exception e) {
            return null;
        }
    }

    /** Writes the text to the cache file as UTF-8, replacing it; false when it can't be written. */
    public static boolean writeStringCache(java.io.File file, String text) {
        if (file == null || text == null) {
            return false;
        }
        try (java.io.OutputStream out = new java.io.FileOutputStream(file)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** The parts of the text between the separators (trailing empty parts dropped); null for null. */
    public static String[] split(String text, String separator) {
        return text == null ? null : text.split(Pattern.quote(separator));
    }

    /** The app's package name. */
    public static String obtainCurrentAppPackagename() {
        return HexinApplication.getAppContext().getPackageName();
    }

    private static String readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
