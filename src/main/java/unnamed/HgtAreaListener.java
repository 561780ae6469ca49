package unnamed;

import android.view.View;

import com.evtanix.android.component.USPriceHGTRight;

/**
 * A tap on the HGT panel's area: opens the Stock Connect detail page.
 */
public class HgtAreaListener implements View.OnClickListener {

    private final USPriceHGTRight panel;

    public HgtAreaListener(USPriceHGTRight panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        USPriceHGTRight.openHgtDetail(panel);
    }
}
