/*
 * Turns an HttpRequest into an Apache HttpClient GET or multipart POST, runs it on the shared
 * client and reports one outcome to the listener. A 200 status means success, a connect or socket
 * timeout means timeout, and anything else means error. execute() hands the work to a
 * RequestRunnable on a cached pool of daemon threads, while executeHttp and executeHttps run on
 * the caller's thread.
 */
package com.evtanix.plat.android.net.http;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.ContentBody;
import org.apache.http.util.EntityUtils;

import java.net.SocketTimeoutException;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.RequestRunnable;

/**
 * Runs HTTP requests on a background thread with one client and reports each outcome to its
 * listener.
 */
public class HttpRequestProcessor {

    private final HttpClient client;
    /**
     * The cached pool adds a thread for each concurrent request and reuses idle ones; because the
     * threads are daemons, they don't keep the process alive.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "http-request");
        thread.setDaemon(true);
        return thread;
    });

    public HttpRequestProcessor(HttpClient client) {
        this.client = client;
    }

    public void execute(HttpRequest request, HttpRequestListener listener) {
        executor.execute(new RequestRunnable(this, request, listener));
    }

    public void executeHttp(HttpRequest request, HttpRequestListener listener) {
        HttpUriRequest httpRequest;
        // Only method 1 posts; 0 or any other value becomes a GET.
        if (request.method == 1) {
            HttpPost post = new HttpPost(request.requri);
            MultipartEntityBuilder builder = MultipartEntityBuilder.create()
                    .setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
            if (request.multiParts != null) {
                for (Map.Entry<String, ?> part : request.multiParts.entrySet()) {
                    // Each value must be a ContentBody; the cast runs before the try, so a wrong
                    // type throws to the caller instead of reaching the listener.
                    builder.addPart(part.getKey(), (ContentBody) part.getValue());
                }
            }
            post.setEntity(builder.build());
            httpRequest = post;
        } else {
            httpRequest = new HttpGet(request.requri);
        }
        try {
            HttpResponse response = client.execute(httpRequest);
            // The body is read for every status, but only a 200 passes it to the listener;
            // checkResult is always null.
            byte[] body = response.getEntity() == null ? new byte[0] : EntityUtils.toByteArray(response.getEntity());
            if (response.getStatusLine().getStatusCode() == 200) {
                listener.onSuccess(body, request.requri, null);
            } else {
                listener.onError(null, request.requri);
            }
        } catch (ConnectTimeoutException | SocketTimeoutException e) {
            listener.onTimeout(null, request.requri);
        } catch (Exception e) {
            listener.onError(null, request.requri);
        }
    }

    public void executeHttps(HttpRequest request, HttpRequestListener listener) {
        // Uses the same path; the client handles the https scheme in requri.
        executeHttp(request, listener);
    }
}
