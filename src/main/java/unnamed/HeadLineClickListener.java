package unnamed;

import android.view.View;

import com.evtanix.android.component.fenshitab.component.FenShiHeadLineComponent;

/**
 * A click on the minute-chart headline: shows the stock's price dialog where the page offers it.
 */
public class HeadLineClickListener implements View.OnClickListener {

    private final FenShiHeadLineComponent headline;

    public HeadLineClickListener(FenShiHeadLineComponent headline) {
        this.headline = headline;
    }

    @Override
    public void onClick(View v) {
        FenShiHeadLineComponent.showPriceDialog(headline);
    }
}
