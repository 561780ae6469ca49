package unnamed;

import com.evtanix.android.weituo.component.WeituoFirstPage;

/**
 * The first page waiting for an account switch: when it is done the page shows the account chosen and requeries.
 */
public class PageFinishListener implements HexinPageFinishListener.RequestParams {
    private final WeituoFirstPage page;

    public PageFinishListener(WeituoFirstPage page) {
        this.page = page;
    }

    @Override
    public void setFinished(boolean finished) {
        if (finished) {
            page.post(new RefreshAccountTask(page));
            page.post(page::refreshData);
        }
    }

    @Override
    public void receive(StuffStruct data) {
    }
}
