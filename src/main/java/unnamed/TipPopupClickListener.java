package unnamed;

import android.view.View;

import com.evtanix.android.component.v14.GGBasePage;

/**
 * A tap on the headline tip: closes it and, after the data interval, asks for the hint.
 */
public class TipPopupClickListener implements View.OnClickListener {

    private final GGBasePage page;

    public TipPopupClickListener(GGBasePage page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        GGBasePage.dismissPopup(page, GGBasePage.getTipPopup(page));
        GGBasePage.getHandler(page).sendEmptyMessageDelayed(GGBasePage.SHOW_POP_GZ_NOTICE, GGBasePage.getDataInterval(page));
    }
}
