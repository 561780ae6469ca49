package com.evtanix.android.weituo.kfsjj;

import unnamed.StuffStruct;

/**
 * The trading lists' row contract: what a list page is told about its rows, and a row's
 * order data.
 */
public class KFSJJList {

    /** What a list page is told: a row picked, a dialog answered, help and the next rows asked for. */
    public interface ListListener {
        void notifySelectColumn(int pos);

        void notifyDialogClick(boolean isRight, int pos);

        void requestHelp(StuffStruct data);

        void requestNextPage(int startIndex);
    }

    /** An order row: its stock, what was done and how much. */
    public static class RowData {
        public String stockCode;
        public String operationType;
        public String stockName;
        public String amount;
    }
}
