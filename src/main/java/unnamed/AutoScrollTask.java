package unnamed;

import android.support.v4.view.ViewPager;

import com.evtanix.android.weituo.component.AdYYBListView;

/** Turns the banner to its next ad (the last one back to the first) and schedules the next turn. */
public class AutoScrollTask implements Runnable {

    final AdYYBListView view;

    public AutoScrollTask(AdYYBListView view) {
        this.view = view;
    }

    @Override
    public void run() {
        ViewPager pager = view.getViewPager();
        if (pager == null || pager.getAdapter() == null || pager.getAdapter().getCount() <= 1) {
            return;
        }
        pager.setCurrentItem((pager.getCurrentItem() + 1) % pager.getAdapter().getCount(), true);
        view.iteratorviews(true);
    }
}
