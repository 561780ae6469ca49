package com.evtanix.android.weituo.bjhg;

/**
 * What the quoted-repurchase lists tell their pages.
 */
public class RePurchaseList {

    /** A page acting on a list row: a stock pick and the answer of its confirm dialog. */
    public interface Listener {
        void notifySelectStock(int selectStockId);

        void notifyDialogClick(boolean isConfirm, int item);
    }
}
