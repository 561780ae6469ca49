package com.evtanix.android.component;

/**
 * The sales-office picker's parts that its rows (SalesItem) and search box (SalesEdit) use.
 */
public class AddSales {

    /** A sales office in the picker's list. */
    public static class SaleModel {
        private final String name;

        public SaleModel(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    /** Hears the search box's text after each change. */
    public interface SalesEditListener {
        void onSalesTextChanged(String text);
    }
}
