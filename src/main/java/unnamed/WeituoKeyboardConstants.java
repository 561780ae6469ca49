package unnamed;

import com.evtanix.plugininterface.StockListModel;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * The capital fields of the trading data (total assets, today's profit, available funds,
 * market value) and the callback that receives the trading data.
 */
public class WeituoKeyboardConstants {
    /** Column ids of the capital reply: total assets, today's profit, available, market value. */
    public static final int[] KEY_IDS = {36625, 36626, 36627, 36628};

    /** Receives the trading data TradeStockListCtrl fetches. */
    public interface KeyboardCallback {
        void updateStockListView(ArrayList<StockListModel> list);

        boolean isNeedUpdateStockListView();

        void updateCaptialView(Hashtable<Integer, String> capital);

        void requestHangqing(String requestString);
    }
}
