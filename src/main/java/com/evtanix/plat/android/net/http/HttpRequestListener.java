package com.evtanix.plat.android.net.http;

/**
 * What becomes of an HTTP request: its reply bytes, an error or a timeout.
 */
public interface HttpRequestListener {
    void onProgress(String objectid);

    void onError(Object objectid, String url);

    void onTimeout(Object objectid, String url);

    void onSuccess(byte[] resData, String responseurl, String checkResult);
}
