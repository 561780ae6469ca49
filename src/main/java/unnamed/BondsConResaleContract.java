/*
 * Splits the bond conversion and resale page into a passive view and a presenter. The presenter
 * reads entered values back through the view's getters and writes server answers into it through
 * its setters.
 */
package unnamed;

import android.content.Context;

import com.evtanix.android.weituo.zghs.structure.BondsConResaleView;

import java.util.List;

/**
 * The bond conversion / resale / resale cancel page: what its view shows and what its presenter
 * does.
 */
public interface BondsConResaleContract {

    /**
     * Only shows and reads back form values and dialogs; the presenter decides what goes in them.
     */
    interface View {
        void setBondName(String name);

        void setBondCode(String code);

        void setBondPrice(String price);

        void setResaleBondPrice(String resaleBondPrice);

        void setTradeNum(String tradeNum);

        void setAvailableQuantity(String availableQuantity);

        void changeSubAddViewState(boolean enable);

        String getBondName();

        String getBondCode();

        String getBondPrice();

        String getTradeNum();

        String getAvailQuantity();

        StockRowData getBondInfo();

        void setBuilder(BondsConResaleView.ResaleViewBuilder builder);

        void showTipDialog(String title, String content);

        void showConfirmDialog(String title, List<DialogItem> items);

        void hideConfirmDialog();

        void clearData();

        void onPageBackground();

        void onPageForeground();

        void clearSearchState();
    }

    /**
     * Calls from the view: adjustNum steps the quantity, setStock looks a bond up, submit shows
     * the confirm dialog and confirmTrade sends the order.
     */
    interface Presenter {
        boolean shouldShiftPanel();

        void adjustNum(boolean decrease);

        void setStock(StockRowData stock);

        void submit(Context context);

        void confirmTrade(StockRowData bond);
    }
}
