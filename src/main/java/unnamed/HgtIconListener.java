package unnamed;

import android.view.View;

import com.evtanix.android.component.USPriceHGTRight;

/**
 * A tap on the HGT panel's icon: opens the Stock Connect detail page.
 */
public class HgtIconListener implements View.OnClickListener {

    private final USPriceHGTRight panel;

    public HgtIconListener(USPriceHGTRight panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        USPriceHGTRight.openHgtDetail(panel);
    }
}
