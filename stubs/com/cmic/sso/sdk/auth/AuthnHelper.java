package com.cmic.sso.sdk.auth;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the carrier one-tap sign-in SDK's helper (com.cmic.sso.sdk), which no registry
 * serves: it reports the device's network and SIM carrier the way the SDK does, from Android's
 * own connectivity and telephony services, and signs nobody in.
 */
public class AuthnHelper {

    private static AuthnHelper instance;

    public static synchronized AuthnHelper getInstance(Context context) {
        if (instance == null) {
            instance = new AuthnHelper();
        }
        return instance;
    }

    /** "networkType": 0 none, 1 mobile data, 2 wifi; "operatorType": "1" to "3" by carrier, "0" unknown. */
    public JSONObject getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        int networkType = 0;
        if (info != null && info.isConnected()) {
            networkType = info.getType() == ConnectivityManager.TYPE_WIFI ? 2 : 1;
        }
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String operator = tm == null || tm.getSimOperator() == null ? "" : tm.getSimOperator();
        String operatorType = "0";
        if (operator.matches("4600[0247]|46008")) {
            operatorType = "1";
        } else if (operator.matches("4600[169]")) {
            operatorType = "2";
        } else if (operator.matches("4600[35]|46011")) {
            operatorType = "3";
        }
        JSONObject result = new JSONObject();
        try {
            result.put("networkType", networkType);
            result.put("operatorType", operatorType);
        } catch (JSONException e) {
            // keys and values are plain
        }
        return result;
    }
}
