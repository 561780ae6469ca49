package com.evtanix.android.view;

/**
 * The K-line period and indicator menus' contract with the chart.
 */
public class PeroidTechL2ButtonList {

    /** Told of a pick: type 1 (period) with the period index, type 2 (indicator) with its id. */
    public interface ToolBarListener {
        void onPeroidOrTechChanage(int type, int value);
    }
}
