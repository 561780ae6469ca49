package com.evtanix.util;

/**
 * Static helpers shared by the pages.
 */
public class HexinUtils {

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
}
