package unnamed;

import android.view.View;

import com.evtanix.android.component.v14.GGBasePage;

/**
 * A tap on the first guide: closes it and, after the data interval, asks for the headline tip.
 */
public class FirstPopupClickListener implements View.OnClickListener {

    private final GGBasePage page;

    public FirstPopupClickListener(GGBasePage page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        GGBasePage.dismissPopup(page, GGBasePage.getFirstPopup(page));
        GGBasePage.getHandler(page).sendEmptyMessageDelayed(GGBasePage.SHOW_POP_NEWS_NOTICE, GGBasePage.getDataInterval(page));
    }
}
