package unnamed;

import com.evtanix.android.weituo.component.AdYYBListView;

/** Starts the banner's turning again unless it is paused (in the background). */
public class ResumeTask implements Runnable {

    final AdYYBListView view;

    public ResumeTask(AdYYBListView view) {
        this.view = view;
    }

    @Override
    public void run() {
        if (!view.isPaused()) {
            view.iteratorviews(true);
        }
    }
}
