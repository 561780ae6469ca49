/*
 * Sends one statistics GET for a prepared URL on a worker thread, replaying and storing WebView
 * cookies around it. The package name is added before sending, the response body is closed unread,
 * and failures are only logged.
 */
package unnamed;

import java.io.InputStream;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

final class StatRequestTask implements Runnable {
    final String url;

    StatRequestTask(String url) {
        this.url = url;
    }

    @Override
    public void run() {
        HttpClient client = null;
        try {
            String requestUrl = StatReporter.appendPackageName(url);
            Logger.d("HttpClientCount", "request url=" + url);
            HttpGet httpGet = new HttpGet(requestUrl);
            BasicHttpParams param = new BasicHttpParams();
            // Connect timeout is 10 s and read timeout 15 s; a slower server ends in the logged
            // exception.
            int timeoutConnection = 10000;
            HttpConnectionParams.setConnectionTimeout(param,
                    timeoutConnection);
            int timeoutSocket = 15000;
            HttpConnectionParams.setSoTimeout(param, timeoutSocket);
            // Cookies are read for the URL with the package name added, but stored under the
            // original url below.
            String cookie = StatReporter.getCookie(requestUrl);
            if (cookie != null) {
                httpGet.addHeader("cookie", cookie);
            }
            httpGet.setParams(param);
            client = new DefaultHttpClient();
            HttpResponse response = client.execute(httpGet);
            Header[] headers = response.getHeaders("Set-Cookie");
            if (headers != null && headers.length > 0) {
                for (int i = 0; i < headers.length; i++) {
                    String value = headers[i].getValue();
                    if (value != null) {
                        StatReporter.setCookie(url, value);
                    }
                }
            }

            // Only the stream is closed; nothing is read from it, and a missing entity throws here
            // and is logged.
            InputStream in = response.getEntity().getContent();
            if (in != null) {
                in.close();
            }
        } catch (Exception e) {
            Logger.log(
                    "AM_CBAS", new StringBuilder(
                            50).append("httpClientCount exception =").append(
                            e).toString());
        } finally {
            if (client != null) {
                // Each task makes its own client, so its connection manager is shut down every
                // time, including after failures.
                client.getConnectionManager().shutdown();
            }
        }
    }
}
