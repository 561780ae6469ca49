/*
 * Sends requests for the lending order page: the holdings table on each foreground, a chosen
 * stock's lendable amount and (for fixed periods) its rate, and the order itself after
 * confirmation. Every request goes through MiddlewareProxy under FRAME_ID with a lazily allocated
 * instance id, and receive dispatches each reply by its page id or message id. requestStockData,
 * onHoldingItemClick, submit and confirmSubmit read the view, so attachView comes first; receive
 * drops replies while no view is attached.
 */
package unnamed;

import com.evtanix.android.component.slidetable.impl.NormalTableComponent;
import com.evtanix.android.view.base.mvp.impl.MBaseMVPComponent;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.exception.QueueFullException;

/**
 * The lending order (转融通出借委托) presenter: asks the server for the lendable holdings and a
 * stock's lendable amount and rate, and sends the order (code, period, rate, quantities, type).
 */
public class WtPresenterImpl implements WtContract.WtPresenter, MBaseMVPComponent.MvpPresenter<WtContract.WtView>,
        ComponentHost {

    public static final int FRAME_ID = 3171;
    public static final int PAGE_HOLDING = 20740;
    public static final int PAGE_STOCK = 20741;
    public static final int PAGE_ORDER = 20742;
    public static final int PAGE_RATE = 20743;
    static final int[] HOLDING_IDS = {2102, 2103, 2117, 2121};
    static final String[] HOLDING_TITLES = {"证券代码", "证券名称", "持仓数量", "可出借数量"};

    private final int type;
    private final NormalTableComponent holding;
    private WtContract.WtView view;
    /**
     * -1 means none held; allocated on the first request and released in onRemove.
     */
    private int instanceId = -1;

    public WtPresenterImpl(int type, NormalTableComponent holding) {
        this.type = type;
        this.holding = holding;
    }

    @Override
    public void attachView(WtContract.WtView view) {
        this.view = view;
    }

    /**
     * Caches the id once allocated; when the allocator's queue is full it returns -1 without
     * caching, so this request goes out with -1 and the next one tries again.
     */
    private int instanceId() {
        if (instanceId < 0) {
            try {
                instanceId = InstanceIdAllocator.allocate(this);
            } catch (QueueFullException e) {
                return -1;
            }
        }
        return instanceId;
    }

    @Override
    public void onForeground() {
        // Each foreground refetches the holdings table; request() and message 3004 reuse this
        // path.
        MiddlewareProxy.request(FRAME_ID, PAGE_HOLDING, instanceId(), "");
    }

    @Override
    public void onBackground() {
    }

    @Override
    public void onRemove() {
        // Resetting to -1 makes a page shown again allocate a fresh id.
        InstanceIdAllocator.release(this);
        instanceId = -1;
    }

    @Override
    public int getLoanType() {
        return type;
    }

    @Override
    public void requestStockData(StockRowData stockInfo) {
        if (stockInfo == null || stockInfo.stockCode == null) {
            return;
        }
        MiddlewareProxy.request(FRAME_ID, PAGE_STOCK, instanceId(), "stockcode=" + stockInfo.stockCode);
        // The rate of a fixed period (types 1 and 2); the marketized rate is typed in.
        String deadline = type == 3 ? "" : view.getLoanDeadline();
        // Type 3 always skips the rate request, and an empty deadline skips it for the other
        // types.
        if (!deadline.isEmpty()) {
            MiddlewareProxy.request(FRAME_ID, PAGE_RATE, instanceId(),
                    "stockcode=" + stockInfo.stockCode + "\nrcqx=" + deadline);
        }
    }

    @Override
    public void onHoldingItemClick(TableModel model, int position) {
        if (!(model instanceof DataTableModel)) {
            return;
        }
        DataTableModel table = (DataTableModel) model;
        // StockRowData takes the name first: column 2103 gives the name and 2102 the code, the
        // same pairing as HOLDING_TITLES.
        StockRowData stock = new StockRowData(table.getValueText(position, 2103), table.getValueText(position, 2102));
        view.setStockInfo(stock);
        view.setStockCode(stock.stockCode);
        view.setStockName(stock.stockName);
        requestStockData(stock);
    }

    @Override
    public void submit() {
        StockRowData stock = view.getStockInfo();
        StringBuilder message = new StringBuilder()
                .append("证券代码：").append(stock == null ? "" : stock.stockCode)
                .append("\n证券名称：").append(stock == null ? "" : stock.stockName)
                .append("\n融出期限：").append(view.getLoanDeadline()).append("天")
                .append("\n融出费率：").append(view.getLoanRate())
                .append("\n融出数量：").append(view.getLoanNum());
        // Type 1 shows no converted-quantity line; every other type adds the deal number.
        if (type != 1) {
            message.append("\n折算数量：").append(view.getDealNum());
        }
        // Only shows the confirmation text; the order request itself is sent by confirmSubmit.
        view.showConfirmDialog("出借委托确认", message.toString());
    }

    @Override
    public void confirmSubmit() {
        StockRowData stock = view.getStockInfo();
        String rate = view.getLoanRate();
        // Six control id/value pairs as key=value lines: a rate of "--" is sent empty, and control
        // 2128 carries the loan number for type 1 and the deal number otherwise, so type 1 with
        // 100 gives ctrlvalue_3=100 and ctrlvalue_4=100.
        String text = "ctrlcount=6"
                + "\nctrlid_0=2102\nctrlvalue_0=" + (stock == null ? "" : stock.stockCode)
                + "\nctrlid_1=2137\nctrlvalue_1=" + view.getLoanDeadline()
                + "\nctrlid_2=2126\nctrlvalue_2=" + ("--".equals(rate) ? "" : rate)
                + "\nctrlid_3=2127\nctrlvalue_3=" + view.getLoanNum()
                + "\nctrlid_4=2128\nctrlvalue_4=" + (type == 1 ? view.getLoanNum() : view.getDealNum())
                + "\nctrlid_5=2108\nctrlvalue_5=" + type;
        MiddlewareProxy.request(FRAME_ID, PAGE_ORDER, instanceId(), text);
    }

    @Override
    public void receive(StuffStruct data) {
        if (view == null) {
            return;
        }
        // Checks holdings first, then rate, then any other table (taken as the stock reply), then
        // messages; other data types are ignored.
        if (data instanceof StuffTableStruct && data.getPageId() == PAGE_HOLDING) {
            holding.setTableData((StuffTableStruct) data, HOLDING_IDS, HOLDING_TITLES);
        } else if (data instanceof StuffTableStruct && data.getPageId() == PAGE_RATE) {
            StuffTableStruct table = (StuffTableStruct) data;
            // No rows clears the rate; otherwise the first row's 2126 value is shown.
            view.setLoanRate(table.getRow() == 0 ? "" : table.getData(2126)[0]);
        } else if (data instanceof StuffTableStruct) {
            StuffTableStruct table = (StuffTableStruct) data;
            // An empty stock reply clears the form and tells the user the stock cannot be lent.
            if (table.getRow() == 0) {
                view.clearData();
                view.showTipDialog("", "该证券不可出借");
                return;
            }
            String code = table.getData(2102)[0];
            String name = table.getData(2103)[0];
            // Takes the code and name from the reply, replacing what the clicked row set.
            view.setStockInfo(new StockRowData(name, code));
            view.setStockCode(code);
            view.setStockName(name);
            view.setAvaliableAmount(table.getData(2121)[0]);
        } else if (data instanceof StuffTableMessage) {
            StuffTableMessage message = (StuffTableMessage) data;
            view.showTipDialog(message.getCaption(), message.getContent());
            // Message 3004 also clears the form and refetches holdings; any other message only
            // shows the tip.
            if (message.getId() == 3004) {
                view.clearData();
                onForeground();
            }
        }
    }

    /**
     * Same as onForeground: fetches the holdings table again.
     */
    @Override
    public void request() {
        onForeground();
    }
}
