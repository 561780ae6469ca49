package unnamed;

import com.evtanix.android.component.PrewraningAddCondition;

/**
 * A price-alert quote block: shows a stock's quote and marks the alert kind chosen.
 */
public interface HangqingDisplay {
    void display(PrewraningAddCondition.HangqingData data, int storeHq, int moveHq, int selected);
}
