/*
 * Turns a tapped row of either the search log list or the suggestion list into a stock, records it
 * in the page's search log and sends a search for its code.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.evtanix.android.weituo.zxqygz.zxgzGPGPQuery;

/**
 * A picked suggestion or search log row of the quote query: the stock is logged and searched.
 */
public class SearchItemClickListener implements AdapterView.OnItemClickListener {
    private final zxgzGPGPQuery page;

    public SearchItemClickListener(zxgzGPGPQuery page) {
        this.page = page;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        StockRowData stock;
        // Any parent other than the log list is taken as the suggestion list.
        if (parent == zxgzGPGPQuery.getSearchLogList(page)) {
            SearchLogAdapter log = zxgzGPGPQuery.getSearchLogAdapter(page);
            stock = new StockRowData(log.getStockName(position), log.getStockCode(position), log.getMarket(position));
        } else {
            StockListAdapter suggestions = zxgzGPGPQuery.getSuggestionAdapter(page);
            // Suggestions give the market as a number, turned into text to match the log's market
            // column.
            stock = new StockRowData(suggestions.getStockName(position), suggestions.getStockCode(position),
                    String.valueOf(suggestions.getMarketId(position)));
        }
        zxgzGPGPQuery.recordSearch(page, stock);
        zxgzGPGPQuery.sendSearchMessage(page, stock.stockCode, 2);
    }
}
