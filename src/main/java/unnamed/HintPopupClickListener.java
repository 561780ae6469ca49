package unnamed;

import android.view.View;

import com.evtanix.android.component.v14.GGBasePage;

/**
 * A tap on the hint, the last guide: closes the guides.
 */
public class HintPopupClickListener implements View.OnClickListener {

    private final GGBasePage page;

    public HintPopupClickListener(GGBasePage page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        GGBasePage.dismissPopup(page, GGBasePage.getHintPopup(page));
        GGBasePage.getHandler(page).sendEmptyMessageDelayed(GGBasePage.DISMISS_NEWS_NOTICE, GGBasePage.getDataInterval(page));
    }
}
