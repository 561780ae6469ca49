/*
 * Downloads a URL over HttpURLConnection into savePath/fileName, streaming into a sibling .part
 * file that replaces the target only after the whole body is written. execute blocks and reports
 * per-block progress, then onSuccess or onFailure once. useCache both permits reusing a saved file
 * and sets the connection's cache flag; the SSL factory applies only to HTTPS connections.
 */
package unnamed;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

/**
 * Downloads a URL to a file, on the calling thread: DownloadRequest.create(url).fileName(..)
 * .savePath(..).execute(listener). With useCache a file already saved under the name is taken
 * as it is.
 */
public class DownloadRequest implements FileLoader {

    private static final int TIMEOUT_MS = 15000;

    private final String url;
    private String fileName;
    private String savePath;
    private boolean useCache = true;
    private SSLSocketFactory sslSocketFactory;

    private DownloadRequest(String url) {
        this.url = url;
    }

    public static DownloadRequest create(String url) {
        return new DownloadRequest(url);
    }

    public DownloadRequest fileName(String fileName) {
        this.fileName = fileName;
        return this;
    }

    public DownloadRequest savePath(String savePath) {
        this.savePath = savePath;
        return this;
    }

    public DownloadRequest useCache(boolean useCache) {
        this.useCache = useCache;
        return this;
    }

    public DownloadRequest sslSocketFactory(SSLSocketFactory factory) {
        this.sslSocketFactory = factory;
        return this;
    }

    public void execute(FileDownloadListener listener) {
        File file = new File(savePath, fileName);
        // A file already there is reported as success with status 200 and no network access.
        if (useCache && file.isFile()) {
            listener.onSuccess(HttpURLConnection.HTTP_OK, file.getPath());
            return;
        }
        int status = 0;
        HttpURLConnection connection = null;
        File part = new File(savePath, fileName + ".part");
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            if (connection instanceof HttpsURLConnection && sslSocketFactory != null) {
                ((HttpsURLConnection) connection).setSSLSocketFactory(sslSocketFactory);
            }
            connection.setUseCaches(useCache);
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            status = connection.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + status + " for " + url);
            }
            // position accumulates bytes written: blocks of 8192 and 1000 bytes report 8192 then
            // 9192, isStart true only for the first, plus the ms since the previous block or, for
            // the first, since the response code arrived.
            long last = System.currentTimeMillis();
            int position = 0;
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[8192];
                for (int n = in.read(buffer); n != -1; n = in.read(buffer)) {
                    out.write(buffer, 0, n);
                    long now = System.currentTimeMillis();
                    listener.onProgress(position += n, position == n, now - last, this, 0);
                    last = now;
                }
            }
            // An existing target is deleted, then the .part file is renamed; either failing
            // becomes an IOException so the catch removes the partial file.
            if (file.exists() && !file.delete() || !part.renameTo(file)) {
                throw new IOException("cannot save " + file);
            }
        } catch (IOException | RuntimeException e) {
            // Runtime errors, including any thrown from onProgress, are handled like I/O errors;
            // status is still 0 if no response code arrived, and finally disconnects after
            // onFailure returns.
            part.delete();
            listener.onFailure(status, e);
            return;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        listener.onSuccess(status, file.getPath());
    }
}
