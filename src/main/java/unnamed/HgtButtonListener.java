package unnamed;

import android.view.View;

import com.evtanix.android.component.USPriceHGTRight;

/**
 * A tap on the HGT panel's button: opens the Stock Connect detail page.
 */
public class HgtButtonListener implements View.OnClickListener {

    private final USPriceHGTRight panel;

    public HgtButtonListener(USPriceHGTRight panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        USPriceHGTRight.openHgtDetail(panel);
    }
}
