package unnamed;

import android.view.View;

import com.evtanix.android.view.KlineVerticalToolBar;

/**
 * A tap on the amount (cje) guide, the last one: closes it.
 */
public class CjeGuideWindowClickListener implements View.OnClickListener {

    private final KlineVerticalToolBar bar;

    public CjeGuideWindowClickListener(KlineVerticalToolBar bar) {
        this.bar = bar;
    }

    @Override
    public void onClick(View v) {
        KlineVerticalToolBar.dismissWindowQuietly(bar, KlineVerticalToolBar.getGuidePopup(bar));
    }
}
