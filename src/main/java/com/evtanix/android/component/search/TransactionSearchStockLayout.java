package com.evtanix.android.component.search;

/**
 * The trading forms' stock search: what it tells the form that opened it.
 */
public class TransactionSearchStockLayout {

    /** A stock was picked from the result list; save: it goes into the search history. */
    public interface OnStockSelectedListener {
        void onSelect(Object itemInfo, boolean save);
    }

    /** The typed code was confirmed: the stock, or null for an empty code. */
    public interface OnStockClickListener {
        void onStockClick(Object stock);
    }
}
