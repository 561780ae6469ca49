package com.evtanix.plat.android.net.http;

import java.util.Map;

/**
 * One HTTP request: its address, method (0 GET, 1 POST) and, for a multipart POST, its parts
 * (name -> org.apache.http.entity.mime.content.ContentBody).
 */
public class HttpRequest {

    public final String requri;
    public final String protocol;
    public final int type;
    public int method;
    public Map<String, ?> multiParts;

    public HttpRequest(String uri, int type) {
        this.requri = uri;
        this.type = type;
        int colon = uri.indexOf(':');
        this.protocol = colon > 0 ? uri.substring(0, colon).toLowerCase() : "";
    }
}
