/*
 * request sends the capital and position queries for the current account under one allocated id,
 * and receive dispatches replies by page id. Capital values go to the data cache and the host;
 * positions are rebuilt, cached, shown, and their codes sent to the host for quotes, whose replies
 * fill in prices on the same list. The host must be set before replies arrive, or they are
 * dropped.
 */
package unnamed;

import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.plugininterface.StockListModel;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * Fetches the logged-in account's capital (page 1807) and positions (page 1806), hands the
 * capital to its host, and asks the host to request the quotes of the positions' stocks; quote
 * replies (page 1307) update the positions' prices.
 */
public class TradeStockListCtrl implements ComponentHost {
    public static final int FRAME_ID = 2601;
    public static final int CAPITAL_PAGE_ID = 1807;
    public static final int POSITION_PAGE_ID = 1806;
    public static final int QUOTE_PAGE_ID = 1307;

    /**
     * Set by the owner; while null every reply is ignored.
     */
    public WeituoKeyboardConstants.KeyboardCallback host;
    private final ArrayList<StockListModel> positions = new ArrayList<>();

    public TradeStockListCtrl() {
    }

    public void requestData() {
        request();
    }

    @Override
    public void request() {
        LoginState state = MainDataManager.getInstance().getCurrentLoginState();
        // Without a login state nothing is sent.
        if (state == null) {
            return;
        }
        String text = "ctrlcount=1\r\nctrlid_0=36698\r\nctrlvalue_0=" + state.getAccountId();
        try {
            // Both queries share this id and the account text.
            int id = InstanceIdAllocator.allocate(this);
            MiddlewareProxy.request(FRAME_ID, CAPITAL_PAGE_ID, id, text);
            MiddlewareProxy.request(FRAME_ID, POSITION_PAGE_ID, id, text);
        } catch (QueueFullException e) {
            // A full queue is only logged; if it fails on the position query, the capital query
            // has already gone.
            Logger.error("TradeStockListCtrl", e.getMessage());
        }
    }

    @Override
    public void receive(StuffStruct data) {
        receiveData(data);
    }

    public void receiveData(StuffStruct data) {
        if (!(data instanceof StuffTableStruct) || host == null) {
            return;
        }
        StuffTableStruct table = (StuffTableStruct) data;
        if (data.getPageId() == CAPITAL_PAGE_ID) {
            Hashtable<Integer, String> capital = new Hashtable<>();
            for (int id : table.getIds()) {
                String[] values = table.getData(id);
                // Only each id's first value is kept; ids with no or null first value are left
                // out, which a Hashtable also requires.
                if (values != null && values.length > 0 && values[0] != null) {
                    capital.put(id, values[0]);
                }
            }
            WeituoDataCache cache = MainDataManager.getInstance().getDataCache();
            if (cache != null) {
                // The cache is updated before the host, and skipped when there is none.
                cache.updateItem(new com.evtanix.android.weituo.data.WTZHZCDataItem(capital));
            }
            host.updateCaptialView(capital);
        } else if (data.getPageId() == POSITION_PAGE_ID) {
            // Rebuilt from scratch on every position reply, dropping earlier prices.
            positions.clear();
            String[] codes = table.getData(2102);
            String[] names = table.getData(2103);
            String[] amounts = table.getData(2117);
            StringBuilder quote = new StringBuilder();
            for (int i = 0; codes != null && i < codes.length; i++) {
                StockListModel model = new StockListModel();
                model.stockCode = codes[i];
                model.stockName = names == null ? "" : names[i];
                model.amount = amounts == null ? "" : amounts[i];
                positions.add(model);
                // Codes are joined with '|', e.g. A and B give A|B.
                quote.append(i == 0 ? "" : "|").append(codes[i]);
            }
            WeituoDataCache cache = MainDataManager.getInstance().getDataCache();
            if (cache != null) {
                java.util.ArrayList<String> rows = new java.util.ArrayList<>();
                for (StockListModel model : positions) {
                    rows.add(model.stockCode + "|" + model.stockName + "|" + model.amount);
                }
                // Each cached row is code|name|amount.
                cache.updateItem(new com.evtanix.android.weituo.data.WTCCLBDataItem(rows));
            }
            if (host.isNeedUpdateStockListView()) {
                host.updateStockListView(positions);
            }
            // With no positions the host gets an empty string.
            host.requestHangqing(quote.length() == 0 ? "" : "ctrlcount=1\r\nctrlid_0=2102\r\nctrlvalue_0=" + quote);
        } else if (data.getPageId() == QUOTE_PAGE_ID) {
            String[] codes = table.getData(2102);
            String[] prices = table.getData(10);
            for (int i = 0; codes != null && prices != null && i < codes.length; i++) {
                for (StockListModel model : positions) {
                    // Every position with a matching code takes the price; positions with no match
                    // keep theirs.
                    if (codes[i].equals(model.stockCode)) {
                        model.price = prices[i];
                    }
                }
            }
            if (host.isNeedUpdateStockListView()) {
                host.updateStockListView(positions);
            }
        }
    }
}
