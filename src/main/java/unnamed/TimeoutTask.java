/*
 * Timer task that marks the adapter as timed out and refreshes it. Without auto refresh, it also
 * requests data again for the adapter's current stock code.
 */
package unnamed;

import java.util.TimerTask;

class TimeoutTask extends TimerTask {
    final StockListAdapter stockListAdapter;

    TimeoutTask(StockListAdapter stockListAdapter) {
        this.stockListAdapter = stockListAdapter;
    }

    @Override
    public void run() {
        stockListAdapter.timedOut = true;
        stockListAdapter.refreshData();
        if (!stockListAdapter.autoRefresh) {
            stockListAdapter.setDataRequest(stockListAdapter.stockCode);
        }
    }
}
