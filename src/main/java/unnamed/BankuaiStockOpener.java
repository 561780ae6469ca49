package unnamed;

import com.evtanix.android.component.hangqing.BankuaiPage;
import com.evtanix.middleware.MiddlewareProxy;

/**
 * Opens the stock detail frame (2210) on a sector of a group, saving the group's list first so the
 * detail page can step through it.
 */
class BankuaiStockOpener {
    static final int FRAME_STOCK_DETAIL = 2210;

    static void open(BankuaiPage page, BankuaiList list, int group, int position) {
        if (list == null || position < 0 || position >= list.itemCount) {
            return;
        }
        BankuaiPage.saveTitleLabels(page, list, group);
        Action action = new Action(1, FRAME_STOCK_DETAIL);
        action.setParam(new RuntimeParam(1, new StockRowData(list.getText(position, 55), list.getText(position, 4), list.getText(position, 2219))));
        MiddlewareProxy.executorAction(action);
    }
}
