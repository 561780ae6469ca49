package unnamed;

import com.evtanix.android.weituo.component.AdYYBListView;

/** Puts the banner's pictures that have arrived into its pages. */
public class BitmapRefreshTask implements Runnable {

    final AdYYBListView view;

    public BitmapRefreshTask(AdYYBListView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.refreshBitmaps();
    }
}
