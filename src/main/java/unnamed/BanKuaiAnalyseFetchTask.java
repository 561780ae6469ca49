/*
 * Downloads a body over HTTP on whatever thread runs it and posts it as message 1 to the handler
 * taken from the tab. Any exception is logged and null is posted instead. The message is sent in
 * every case, so the tab always gets an answer.
 */
package unnamed;

import android.os.Message;

import com.evtanix.android.component.fenshitab.component.FenshiBanKuaiGGAnalyse;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Fetches the sector analysis JSON from its URL, off the UI thread, and hands the body (null on
 * a failed fetch) to the tab's handler as message 1.
 */
public class BanKuaiAnalyseFetchTask implements Runnable {

    private final FenshiBanKuaiGGAnalyse page;
    private final String url;

    public BanKuaiAnalyseFetchTask(FenshiBanKuaiGGAnalyse page, String url) {
        this.page = page;
        this.url = url;
    }

    @Override
    public void run() {
        // Stays null unless the whole body was read, so a failure part-way through still posts
        // null.
        String body = null;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                body = new String(out.toByteArray(), StandardCharsets.UTF_8);
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            Logger.error("BanKuaiAnalyseFetchTask", "analysis fetch failed: " + e);
        }
        // This runs after the catch, so failures reach the handler too; obtain takes a pooled
        // Message.
        Message.obtain(FenshiBanKuaiGGAnalyse.getHandler(page), 1, body).sendToTarget();
    }
}
