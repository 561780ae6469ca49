/*
 * Receives a data packet for the stock list adapter and feeds table data into it. A packet the
 * adapter accepts cancels the pending timeout; table data is then handled for the stock code given
 * at construction, and other data types are logged. A rejected packet is still handled when the
 * adapter's current code has five characters, auto refresh is on, a data-set listener exists and
 * the data is a table.
 */
package unnamed;

import com.evtanix.middleware.data.mobile.StuffTableStruct;

class StuffDataReceiver implements DataReceiver {
    final StockListAdapter stockListAdapter;
    final String stockCode;

    StuffDataReceiver(StockListAdapter stockListAdapter, String stockCode) {
        this.stockListAdapter = stockListAdapter;
        this.stockCode = stockCode;
    }

    @Override
    public void receiveData(StuffStruct struct, DataPacket dataPacket) {
        if (stockListAdapter.checkPacket(dataPacket)) {
            // 数据已返回，停止计时
            if (stockListAdapter.timeoutTask != null) {
                stockListAdapter.timeoutTask.cancel();
            }

            if (struct instanceof StuffTableStruct) {
                stockListAdapter.handleStuffTableData((StuffTableStruct) struct, stockCode);

            } else {
                // These checks read the adapter's own current stockCode, while
                // handleStuffTableData receives the code captured in this receiver. Even a
                // non-table reply notifies the listener for a five-character code when auto
                // refresh is on.
                if (stockListAdapter.stockCode != null && stockListAdapter.stockCode.length() == 5 && stockListAdapter.autoRefresh) {

                    if (stockListAdapter.dataSetListener != null) {
                        stockListAdapter.dataSetListener.onDataSet();
                    }
                }

                Logger.log("StockListAdapter", "StockListAdapter the strust type is not right");
            }
        } else if (stockListAdapter.stockCode != null && stockListAdapter.stockCode.length() == 5) {
            if (stockListAdapter.autoRefresh && stockListAdapter.dataSetListener != null && struct instanceof StuffTableStruct) {
                stockListAdapter.handleStuffTableData((StuffTableStruct) struct, stockCode);
            }
        }
    }
}
