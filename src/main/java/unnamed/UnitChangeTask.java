package unnamed;

import com.evtanix.android.component.fenshitab.view.PanKouTitle;
import com.evtanix.plat.android.R;

/**
 * On the UI thread: the pankou title shows the new volume unit.
 */
public class UnitChangeTask implements Runnable {

    private final PanKouTitle title;
    private final int unit;

    public UnitChangeTask(PanKouTitle title, int unit) {
        this.title = title;
        this.unit = unit;
    }

    @Override
    public void run() {
        String[] titles = title.getResources().getStringArray(R.array.pankou_unit_titles);
        if (unit >= 0 && unit < titles.length) {
            title.setTitle(titles[unit]);
        }
    }
}
