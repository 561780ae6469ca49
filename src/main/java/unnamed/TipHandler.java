package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.evtanix.android.component.v14.GGBasePage;

/**
 * Shows the stock page's guide popups in turn: the first (minute chart) guide, then the headline
 * tip and the hint; the popups' click listeners send the next message.
 */
public class TipHandler extends Handler {

    private final GGBasePage page;

    public TipHandler(GGBasePage page) {
        super(Looper.getMainLooper());
        this.page = page;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case GGBasePage.SHOW_POP_K_LINE_NOTICE:
                GGBasePage.showFirstPopup(page);
                break;
            case GGBasePage.SHOW_POP_NEWS_NOTICE:
                if (GGBasePage.isHeadlineEnabled(page)) {
                    GGBasePage.showTipPopup(page);
                }
                break;
            case GGBasePage.SHOW_POP_GZ_NOTICE:
                GGBasePage.showHintPopup(page);
                break;
            case GGBasePage.DISMISS_NEWS_NOTICE:
                GGBasePage.dismissPopup(page, GGBasePage.getFirstPopup(page));
                GGBasePage.dismissPopup(page, GGBasePage.getTipPopup(page));
                GGBasePage.dismissPopup(page, GGBasePage.getHintPopup(page));
                break;
            default:
                break;
        }
    }
}
