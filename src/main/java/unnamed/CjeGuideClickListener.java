package unnamed;

import android.view.View;

import com.evtanix.android.view.KlineVerticalToolBar;

/**
 * A tap on the first K-line guide: closes it and shows the setting-button guide.
 */
public class CjeGuideClickListener implements View.OnClickListener {

    private final KlineVerticalToolBar bar;

    public CjeGuideClickListener(KlineVerticalToolBar bar) {
        this.bar = bar;
    }

    @Override
    public void onClick(View v) {
        KlineVerticalToolBar.dismissWindowQuietly(bar, KlineVerticalToolBar.getGuidePopup(bar));
        KlineVerticalToolBar.getToolBarHandler(bar).sendEmptyMessage(ToolBarHandler.SHOW_KLINE_GUIDE);
    }
}
