package unnamed;

import android.view.KeyEvent;

/**
 * Holds the page in the foreground that wants the back key first; the activity offers the key
 * to it before going back.
 */
public class PageListenerManager {

    /** A page that may keep the back key. */
    public interface PageListener {
        /** True when the page kept the key. */
        boolean onKeyDownBack(int keyCode, KeyEvent event);
    }

    private static final PageListenerManager INSTANCE = new PageListenerManager();

    private PageListener listener;

    public static PageListenerManager getInstance() {
        return INSTANCE;
    }

    public void register(PageListener pageListener) {
        listener = pageListener;
    }

    public void unregister() {
        listener = null;
    }

    /** Offers the back key to the registered page; true when the page kept it. */
    public boolean dispatchBackKey() {
        return listener != null && listener.onKeyDownBack(KeyEvent.KEYCODE_BACK,
                new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }
}
