package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Pictures by URL: a loaded one comes from memory; another is fetched on a thread of its own
 * and the listener is told on the UI thread when it is there.
 */
public class ImageLoader {

    /** Told when a requested picture has arrived. */
    public interface ImageLoadListener {
        void onBitmapDownloadComplete();
    }

    private static ImageLoader instance;

    private final Map<String, Bitmap> cache = new HashMap<>();
    private final Set<String> loading = new HashSet<>();
    private final Set<String> once = new HashSet<>();
    private final Handler uiHandler = new Handler(Looper.getMainLooper());

    public static synchronized ImageLoader getInstance() {
        if (instance == null) {
            instance = new ImageLoader();
        }
        return instance;
    }

    /** The picture if it is loaded, else null while it is fetched (kept in memory when keep is true). */
    public synchronized Bitmap getBitmap(Context context, String url, ImageLoadListener listener, boolean keep) {
        Bitmap bitmap = cache.get(url);
        if (bitmap != null && once.remove(url) && !keep) {
            cache.remove(url);
        }
        if (bitmap != null || !loading.add(url)) {
            return bitmap;
        }
        Thread fetch = new Thread(() -> {
            Bitmap loaded = null;
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(10000);
                try (InputStream in = connection.getInputStream()) {
                    loaded = BitmapFactory.decodeStream(in);
                }
            } catch (Exception e) {
                Logger.error("ImageLoader", url + " " + e.getMessage());
            }
            synchronized (ImageLoader.this) {
                loading.remove(url);
                if (loaded != null) {
                    cache.put(url, loaded);
                    if (!keep) {
                        once.add(url);
                    }
                }
            }
            if (loaded != null && listener != null) {
                uiHandler.post(listener::onBitmapDownloadComplete);
            }
        }, "image-loader");
        fetch.setDaemon(true);
        fetch.start();
        return null;
    }
}
