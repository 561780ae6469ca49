package unnamed;

import com.evtanix.plat.android.net.http.HttpRequest;
import com.evtanix.plat.android.net.http.HttpRequestListener;
import com.evtanix.plat.android.net.http.HttpRequestProcessor;

/**
 * Runnable that sends one HTTP request on whichever thread runs it, choosing plain or TLS
 * execution from the request's protocol string.
 */
public class RequestRunnable implements Runnable {
    final HttpRequestProcessor processor;
    final HttpRequest request;
    final HttpRequestListener listener;

    public RequestRunnable(HttpRequestProcessor proc, HttpRequest req, HttpRequestListener cb) {
        processor = proc;
        request = req;
        listener = cb;
    }

    @Override
    public void run() {
        // The match is exact and case-sensitive, so any other value, including "HTTP", reports
        // onError with the request URI and nothing is sent.
        if (request.protocol.equals("http")) {
            processor.executeHttp(request, listener);
        } else if (request.protocol.equals("https")) {
            processor.executeHttps(request, listener);
        } else {
            listener.onError("unknown protocol", request.requri);
        }
    }
}
