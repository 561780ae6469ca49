/*
 * Pairs the extension page's view, which holds the contract fields through getters and setters and
 * shows dialogs, with its presenter, which fills those fields from table rows and submits them.
 */
package unnamed;

import com.evtanix.android.weituo.zrt.loan.view.ZrtLoanTyzqView;
import com.evtanix.middleware.data.mobile.StuffTableStruct;

/**
 * The extension (同意展期) page of a lending contract: its view and presenter.
 */
public interface TyzqContract {

    interface TyzqView {
        void setBuilder(ZrtLoanTyzqView.Builder builder);

        /**
         * Called after a row's fields are all set.
         */
        void checkBtnEnable();

        void clearData();

        String getContractPeriod();

        String getContractValue();

        String getDfzjbh();

        String getHybh();

        String getStockCode();

        String getStockName();

        String getTyzqsl();

        String getZqydlv();

        String getZqydqx();

        void setContractExpirationDate(String expirationDate);

        void setContractNum(String contractNum);

        void setContractPeriod(String contractPeriod);

        void setContractValue(String contractValue);

        void setDfzjbh(String dfzjbh);

        void setHybh(String hybh);

        void setStockCode(String stockCode);

        void setStockName(String stockName);

        void showConfirmDialog(String title, String message);

        void showTipDialog(String title, String message);

        void onPageForeground();

        void onPageBackground();
    }

    interface TyzqPresenter {
        /**
         * 1 or 2, as given to the presenter's constructor; 2 adds the period and rate to the
         * confirmation and the request.
         */
        int getBusinessType();

        void handleTableData(StuffTableStruct struct);

        String[] getHybhList();

        /**
         * false shows the confirmation, true sends the request.
         */
        void submit(boolean confirmed);

        void selectItem(TableModel model, int position);

        /**
         * Searches the given model, not a cached one.
         */
        void selectStock(TableModel model, StockRowData stock);
    }
}
