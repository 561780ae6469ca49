/*
 * Exercises the quote query page of frame 3305, a zxgzGPGPQuery, with its stock-code
 * AutoCompleteTextView, while logged in. launch builds the activity, opens the frame and keeps the
 * page, its quote table and its input in fields. type sets the input and waits until the
 * suggestion adapter holds the expected count. The tests then pick suggestions, submit codes,
 * reuse the search log, follow a suggestion's tag to a stock page, or check when an unknown code
 * is rejected.
 */
package com.evtanix.android.weituo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;

import com.evtanix.android.weituo.zxqygz.zxgzGPGPQuery;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.Hexin;
import com.evtanix.plat.android.R;
import com.evtanix.plat.android.StandIns;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import unnamed.Action;
import unnamed.BackAction;

/** The quote query with its stock search (suggestions from the server, search log kept by the app). */
@RunWith(RobolectricTestRunner.class)
public class QueryPages3Test {

    @Rule
    public StandIns standIns = new StandIns();

    /**
     * Set afresh in launch for each test; all three belong to the page shown after the 3305
     * action.
     */
    private View page;
    private ListView table;
    private AutoCompleteTextView input;

    @Before
    public void launch() {
        Robolectric.buildActivity(Hexin.class).setup();
        // Login is set after setup but before the frame action, so the page opens logged in.
        MiddlewareProxy.getmRuntimeDataManager().setLoginSucceeded(true);
        MiddlewareProxy.executorAction(new Action(1, 3305));
        ShadowLooper.idleMainLooper();
        page = MiddlewareProxy.getUiManager().getCurPage().view;
        table = page.findViewById(R.id.query_list);
        input = page.findViewById(R.id.id_search_stockcode);
    }

    private static String cell(ListView list, int position, int column) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) ((ViewGroup) row).getChildAt(column)).getText().toString();
    }

    /**
     * For a nonzero count the first item must also be non-null before the wait ends; with 0
     * expected, only the count is checked.
     */
    private void type(String text, int suggestions) {
        input.setText(text);
        StandIns.await(() -> input.getAdapter().getCount() == suggestions
                && (suggestions == 0 || input.getAdapter().getItem(0) != null));
    }

    @Test
    public void aPickedSuggestionIsLoggedAndFiltersTheQuotes() {
        assertTrue(page instanceof zxgzGPGPQuery);
        StandIns.await(() -> table.getCount() == 4);
        type("83000", 2);
        // Calls the listener directly with position 1, the second suggestion, so the input takes
        // 830002 and the table filters to that one row.
        input.getOnItemClickListener().onItemClick(null, null, 1, 1);
        StandIns.await(() -> table.getCount() == 1);
        assertEquals("830002", input.getText().toString());
        assertEquals("新三板乙", cell(table, 0, 1));
        type("8300", 2);
        // The editor action submits the prefix 8300, which matches both listed codes, so the table
        // shows 2 rows.
        input.onEditorAction(7);
        StandIns.await(() -> table.getCount() == 2);
        assertEquals("830001", cell(table, 1, 0));
        ListView log = page.findViewById(R.id.xinsb_listView);
        assertEquals(2, log.getCount());
        assertEquals("830001  新三板甲", ((TextView) log.getAdapter().getView(0, null, log)).getText().toString());
        // Clicking log entry 1 runs its search again, leaving only the 830002 row.
        log.performItemClick(null, 1, 1);
        StandIns.await(() -> table.getCount() == 1 && "830002".equals(cell(table, 0, 0)));
    }

    @Test
    public void aSuggestionsTagOpensItsStockPageWithItsQuote() {
        type("8300", 2);
        String[] prices = {"5.20", "3.25"}; // 830001, 830002
        for (int row = 0; row < prices.length; row++) {
            String price = prices[row];
            ((ViewGroup) input.getAdapter().getView(row, null, null)).getChildAt(1).performClick();
            assertEquals(2210, MiddlewareProxy.getUiManager().getCurrentFrameId());
            View stock = MiddlewareProxy.getUiManager().getCurPage().view;
            StandIns.await(() -> price.equals(((TextView) stock.findViewById(R.id.headline_price)).getText().toString()));
            MiddlewareProxy.executorAction(new BackAction(1));
        }
    }

    @Test
    public void aFullCodeIsUnknownOnlyWhenItsOwnSuggestionsLackItAndOtherMarketsAreNotSuggested() {
        // Prefix 6000 gets no suggestions, and neither does 83009.
        type("6000", 0);
        type("83009", 0);
        // pasted while the suggestions are still those of 83009
        type("830001", 1);
        assertEquals("830001", input.getText().toString());
        // No toast appears, since 830001 is found among its own suggestions even though the list
        // was still stale when it was pasted.
        assertNull(ShadowToast.getTextOfLatestToast());
        input.setText("830099");
        // 830099 is missing from its own suggestions, so the page shows a toast and empties the
        // input.
        StandIns.await(() -> "没有找到该股票代码".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", input.getText().toString());
        page.findViewById(R.id.id_search_stockcode_clear).performClick();
        // The clear button brings back the unfiltered table of 4 rows.
        StandIns.await(() -> table.getCount() == 4);
    }
}
