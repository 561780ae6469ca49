package unnamed;

import android.view.View;

import com.evtanix.android.view.KlineVerticalToolBar;

/**
 * A tap on the setting-button guide: closes it and shows the amount (cje) guide.
 */
public class KlineGuideClickListener implements View.OnClickListener {

    private final KlineVerticalToolBar bar;

    public KlineGuideClickListener(KlineVerticalToolBar bar) {
        this.bar = bar;
    }

    @Override
    public void onClick(View v) {
        KlineVerticalToolBar.dismissWindowQuietly(bar, KlineVerticalToolBar.getKlineGuidePopup(bar));
        KlineVerticalToolBar.getToolBarHandler(bar).sendEmptyMessage(ToolBarHandler.SHOW_CJE_GUIDE);
    }
}
