/*
 * Smoothly scrolls a horizontal item row to a fixed x offset when run; the vertical position stays
 * 0.
 */
package unnamed;

import android.widget.HorizontalScrollView;

import com.evtanix.android.view.KlineVerticalToolBar;

/**
 * Scrolls the popup's item row so that the selected item shows.
 */
public class ScrollToSelectedRunnable implements Runnable {

    private final KlineVerticalToolBar bar;
    private final HorizontalScrollView scrollView;
    private final int x;

    public ScrollToSelectedRunnable(KlineVerticalToolBar bar, HorizontalScrollView scrollView, int x) {
        this.bar = bar;
        this.scrollView = scrollView;
        this.x = x;
    }

    @Override
    public void run() {
        // x is taken as given; smoothScrollTo clamps it to the row's scroll range.
        scrollView.smoothScrollTo(x, 0);
    }
}
