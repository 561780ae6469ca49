/*
 * Requests the contract list on foreground, lays each reply out with fixed columns and keeps its
 * model. Picking a row or a stock writes eight of the row's columns into the view and re-checks
 * the button. submit runs twice: first without confirmation to show the summary, then with it to
 * send the request and ask for the list again. The type chooses whether period and rate go along.
 */
package unnamed;

import com.evtanix.android.component.slidetable.impl.NormalTableComponent;
import com.evtanix.android.view.base.mvp.impl.MBaseMVPComponent;
import com.evtanix.middleware.data.mobile.StuffTableStruct;

/**
 * The extension presenter (type 1 normal, 2 marketized: with the new period and rate): the holding
 * table lists the contracts; picking one fills the form, and the request agrees to extend it.
 */
public class TyzqPresenterImpl implements TyzqContract.TyzqPresenter, MBaseMVPComponent.MvpPresenter<TyzqContract.TyzqView> {

    public static final int FRAME_ID = 3175;
    public static final int PAGE_CONTRACTS = 20746;
    /**
     * Column ids in display order, matched by index to CONTRACT_TITLES.
     */
    static final int[] CONTRACT_IDS = {2135, 2102, 2103, 2127, 2137, 2141, 2634, 2136};
    static final String[] CONTRACT_TITLES = {"合约编号", "证券代码", "证券名称", "合约数量", "期限(天)", "到期日", "合约金额", "对方合约编号"};

    private final int type;
    private final NormalTableComponent holding;
    private TyzqContract.TyzqView view;
    private DataTableModel contracts;

    public TyzqPresenterImpl(int type, NormalTableComponent holding) {
        this.type = type;
        this.holding = holding;
    }

    @Override
    public void attachView(TyzqContract.TyzqView view) {
        this.view = view;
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
    public int getBusinessType() {
        return type;
    }

    @Override
    public void handleTableData(StuffTableStruct struct) {
        holding.setTableData(struct, CONTRACT_IDS, CONTRACT_TITLES);
        // Kept for getHybhList; null until the first reply, so that method returns null before it.
        contracts = (DataTableModel) holding.getAdapter().getTableModel();
    }

    @Override
    public String[] getHybhList() {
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
    public void selectItem(TableModel model, int position) {
        // Other model types and rows at or past the end are ignored.
        if (!(model instanceof DataTableModel) || position >= model.getRowCount()) {
            return;
        }
        DataTableModel table = (DataTableModel) model;
        view.setHybh(table.getValueText(position, 2135));
        view.setStockCode(table.getValueText(position, 2102));
        view.setStockName(table.getValueText(position, 2103));
        view.setContractNum(table.getValueText(position, 2127));
        view.setContractPeriod(table.getValueText(position, 2137));
        view.setContractExpirationDate(table.getValueText(position, 2141));
        view.setContractValue(table.getValueText(position, 2634));
        view.setDfzjbh(table.getValueText(position, 2136));
        // Runs after every field is set, so the check sees the whole row.
        view.checkBtnEnable();
    }

    @Override
    public void selectStock(TableModel model, StockRowData stock) {
        // The first row whose code matches wins; a non-table model skips straight to the tip.
        for (int i = 0; model instanceof DataTableModel && i < model.getRowCount(); i++) {
            if (((DataTableModel) model).getValueText(i, 2102).equals(stock.stockCode)) {
                selectItem(model, i);
                return;
            }
        }
        view.showTipDialog("", "未找到相应的未了结合约");
    }

    @Override
    public void submit(boolean confirmed) {
        // Unconfirmed calls only show the summary built from the view's current values.
        if (!confirmed) {
            String message = "合约编号：" + view.getHybh()
                    + "\n证券代码：" + view.getStockCode()
                    + "\n证券名称：" + view.getStockName()
                    + "\n对方合约编号：" + view.getDfzjbh()
                    + "\n展期数量：" + view.getTyzqsl();
            // Only type 2 shows the period, in days, and the rate.
            if (type == 2) {
                message += "\n展期期限：" + view.getZqydqx() + "天\n展期费率：" + view.getZqydlv();
            }
            view.showConfirmDialog("同意展期确认", message);
            return;
        }
        // Type 2 sends five pairs, any other type three; e.g. type 1 sends only indexes 0 to 2.
        String text = "reqctrl=tyzq\nctrlcount=" + (type == 2 ? 5 : 3)
                + "\nctrlid_0=2135\nctrlvalue_0=" + view.getHybh()
                + "\nctrlid_1=2136\nctrlvalue_1=" + view.getDfzjbh()
                + "\nctrlid_2=2143\nctrlvalue_2=" + view.getTyzqsl();
        if (type == 2) {
            text += "\nctrlid_3=2137\nctrlvalue_3=" + view.getZqydqx() + "\nctrlid_4=2126\nctrlvalue_4=" + view.getZqydlv();
        }
        holding.request(FRAME_ID, PAGE_CONTRACTS, text);
        // Asks for the list again right after the request is queued.
        holding.request(FRAME_ID, PAGE_CONTRACTS, "");
    }
}
