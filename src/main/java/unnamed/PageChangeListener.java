package unnamed;

import android.support.v4.view.ViewPager;

import com.evtanix.android.weituo.component.AdYYBListView;

/**
 * The banner's pager: a page turned to becomes the current ad; while the user drags, the turning
 * stops, and it starts again when the pager comes to rest.
 */
public class PageChangeListener implements ViewPager.OnPageChangeListener {

    final AdYYBListView view;

    public PageChangeListener(AdYYBListView view) {
        this.view = view;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        view.setCurrentIndex(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (state == ViewPager.SCROLL_STATE_DRAGGING) {
            view.iteratorviews(false);
        } else if (state == ViewPager.SCROLL_STATE_IDLE && !view.isPaused()) {
            view.iteratorviews(true);
        }
    }
}
