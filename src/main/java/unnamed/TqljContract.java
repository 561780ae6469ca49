/*
 * Pairs the early termination page's view, which reads and writes field text by view id and shows
 * dialogs, with its presenter, which takes table data, row clicks, stock picks and the two-step
 * submit.
 */
package unnamed;

import android.content.Context;

import com.evtanix.middleware.data.mobile.StuffTableStruct;

/**
 * The early termination (提前了结) page of a lending contract: its view and presenter.
 */
public interface TqljContract {

    interface TqljView {
        void setTextByView(int viewId, String value);

        String getTextByView(int viewId);

        Context getViewContext();

        void showConfirmDialog(String title, String content);

        void showTipDialog(String title, String content);

        void onPageForeground();

        void onPageBackground();
    }

    /**
     * submit only asks for confirmation; confirmSubmit sends the request.
     */
    interface TqljPresenter {
        void init();

        void submit();

        void confirmSubmit();

        void onStructDataReceived(StuffTableStruct struct);

        void onHoldingItemClick(TableModel model, int position);

        String[] getTreatyNumbers();

        TqljPresenterImpl.ExpiryReasonList getExpiryReasons();

        void onStockSelected(StockRowData stock);
    }
}
