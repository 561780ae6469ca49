/*
 * The presenter reads the form through the view's getters (deadline, quantities, rate, selected
 * stock) and pushes server replies back through its setters and dialogs, while the view passes
 * holding-row clicks and submit requests to the presenter.
 */
package unnamed;

import com.evtanix.android.weituo.zrt.loan.view.ZrtLoanWtView;

/**
 * The lending order page: what its view shows and what its presenter does.
 */
public interface WtContract {

    interface WtView {
        void showConfirmDialog(String title, String message);

        void showTipDialog(String title, String message);

        void setStockCode(String stockCode);

        void setStockInfo(StockRowData stockInfo);

        /**
         * Returns the stock last passed to setStockInfo; submit and confirmSubmit read the code
         * and name from it.
         */
        StockRowData getStockInfo();

        void setStockName(String stockName);

        void setAvaliableAmount(String amount);

        void setLoanRate(String loanRate);

        void clearData();

        void setBuilder(ZrtLoanWtView.Builder builder);

        void initData();

        void onPageForeground();

        void onPageBackground();

        String getLoanDeadline();

        String getLoanNum();

        String getDealNum();

        String getLoanRate();
    }

    interface WtPresenter {
        void confirmSubmit();

        void submit();

        void requestStockData(StockRowData stockInfo);

        int getLoanType();

        void onHoldingItemClick(TableModel model, int position);
    }
}
