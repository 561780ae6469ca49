/*
 * On foreground, asks the holding table for the contract list; each reply is laid out with the
 * fixed columns and its model kept for lookups. A row click or a stock pick copies the row's code,
 * name, contract number and rate into the view's fields. submit shows those fields plus the date
 * and reason for confirmation, and confirmSubmit sends them and asks for the list again. The view
 * must be attached before any click, pick or submit.
 */
package unnamed;

import com.evtanix.android.component.slidetable.impl.NormalTableComponent;
import com.evtanix.android.view.base.mvp.impl.MBaseMVPComponent;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.plat.android.R;

/**
 * The early termination presenter: the holding table lists the open lending contracts; picking
 * one fills the form, and the request names the contract, the rate, the date and the reason.
 */
public class TqljPresenterImpl implements TqljContract.TqljPresenter, MBaseMVPComponent.MvpPresenter<TqljContract.TqljView> {

    public static final int FRAME_ID = 3174;
    public static final int PAGE_CONTRACTS = 20744;
    /**
     * Column ids in display order; each lines up with the title at the same index in
     * CONTRACT_TITLES.
     */
    static final int[] CONTRACT_IDS = {2135, 2102, 2103, 2127, 2126, 2141};
    static final String[] CONTRACT_TITLES = {"合约编号", "证券代码", "证券名称", "出借数量", "费率(%)", "到期日"};

    /** The reasons the user picks from. */
    public static class ExpiryReasonList {
        public int count;
        public String[] items;
    }

    private final NormalTableComponent holding;
    private TqljContract.TqljView view;
    private DataTableModel contracts;

    public TqljPresenterImpl(NormalTableComponent holding) {
        this.holding = holding;
    }

    @Override
    public void attachView(TqljContract.TqljView view) {
        this.view = view;
    }

    @Override
    public void init() {
    }

    @Override
    public void onForeground() {
        // Requested on each foreground, so the list refreshes whenever the page returns.
        holding.request(FRAME_ID, PAGE_CONTRACTS, "");
    }

    @Override
    public void onBackground() {
    }

    @Override
    public void onRemove() {
    }

    @Override
    public void onStructDataReceived(StuffTableStruct struct) {
        holding.setTableData(struct, CONTRACT_IDS, CONTRACT_TITLES);
        // Read back from the adapter so lookups use the model the table shows; stays null until
        // the first reply.
        contracts = (DataTableModel) holding.getAdapter().getTableModel();
    }

    @Override
    public void onHoldingItemClick(TableModel model, int position) {
        // Ignores other model types and rows past the end, e.g. position 5 when there are 5 rows.
        if (!(model instanceof DataTableModel) || position >= model.getRowCount()) {
            return;
        }
        DataTableModel table = (DataTableModel) model;
        view.setTextByView(R.id.tv_stock_code, table.getValueText(position, 2102));
        view.setTextByView(R.id.tv_stockcode_name, table.getValueText(position, 2103));
        view.setTextByView(R.id.tv_treaty_number, table.getValueText(position, 2135));
        view.setTextByView(R.id.tv_treaty_rate, table.getValueText(position, 2126));
    }

    @Override
    public String[] getTreatyNumbers() {
        // Null, not empty, before any list has arrived.
        if (contracts == null) {
            return null;
        }
        String[] numbers = new String[contracts.getRowCount()];
        for (int i = 0; i < numbers.length; i++) {
            numbers[i] = contracts.getValueText(i, 2135);
        }
        return numbers;
    }

    @Override
    public ExpiryReasonList getExpiryReasons() {
        ExpiryReasonList reasons = new ExpiryReasonList();
        reasons.items = view.getViewContext().getResources().getStringArray(R.array.zrt_loan_tqlj_reasons);
        // count always equals the array's length.
        reasons.count = reasons.items.length;
        return reasons;
    }

    @Override
    public void onStockSelected(StockRowData stock) {
        // Takes the first row whose code column matches the picked stock; with no list yet the
        // loop doesn't run and the tip is shown.
        for (int i = 0; contracts != null && i < contracts.getRowCount(); i++) {
            if (contracts.getValueText(i, 2102).equals(stock.stockCode)) {
                onHoldingItemClick(contracts, i);
                return;
            }
        }
        view.showTipDialog("", "未找到相应的未了结合约");
    }

    @Override
    public void submit() {
        // Only shows the form's current texts; nothing is sent until confirmSubmit.
        view.showConfirmDialog("提前了结确认", "合约编号：" + view.getTextByView(R.id.tv_treaty_number)
                + "\n证券代码：" + view.getTextByView(R.id.tv_stock_code)
                + "\n证券名称：" + view.getTextByView(R.id.tv_stockcode_name)
                + "\n合约费率：" + view.getTextByView(R.id.tv_treaty_rate)
                + "\n终止日期：" + view.getTextByView(R.id.tv_expiry_date)
                + "\n终止原因：" + view.getTextByView(R.id.tv_expiry_reason));
    }

    @Override
    public void confirmSubmit() {
        // Five control pairs, indexed 0 to 4; slashes are stripped from the date, so a/b/c goes as
        // abc.
        holding.request(FRAME_ID, PAGE_CONTRACTS, "reqctrl=tqlj\nctrlcount=5"
                + "\nctrlid_0=2135\nctrlvalue_0=" + view.getTextByView(R.id.tv_treaty_number)
                + "\nctrlid_1=2102\nctrlvalue_1=" + view.getTextByView(R.id.tv_stock_code)
                + "\nctrlid_2=2126\nctrlvalue_2=" + view.getTextByView(R.id.tv_treaty_rate)
                + "\nctrlid_3=2141\nctrlvalue_3=" + view.getTextByView(R.id.tv_expiry_date).replace("/", "")
                + "\nctrlid_4=2142\nctrlvalue_4=" + view.getTextByView(R.id.tv_expiry_reason));
        // The list again, as the server has it after the termination.
        holding.request(FRAME_ID, PAGE_CONTRACTS, "");
    }
}
