/*
 * Drives the market tab of the launched app through Robolectric and checks what the sector lists
 * show and which action a tapped row sends. Each test launches the Hexin activity and reaches a
 * page by clicking the tab bar or by executing an Action. It then polls with StandIns.await until
 * the server's data has filled the page, and lays the page out on every poll so the list has child
 * views to read and click. recordActions swaps in a UiManager that only collects actions into
 * sent, so assertOpensStock can check a later tap without any navigation happening. The last test
 * skips that swap and follows the real navigation through to the stock pages.
 */
package com.evtanix.android.component.hangqing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.evtanix.android.component.CommonBrowserLayout;
import com.evtanix.android.component.fenshitab.view.BankuaiItemView;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.Hexin;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.R;
import com.evtanix.plat.android.StandIns;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import unnamed.Action;
import unnamed.BaseAction;
import unnamed.StockRowData;
import unnamed.UiManager;

@RunWith(RobolectricTestRunner.class)
public class MarketListsTest {

    @Rule
    public StandIns standIns = new StandIns();

    /**
     * Set by launch; recordActions needs it to build its UiManager around this activity.
     */
    private Hexin hexin;
    /**
     * Filled only after recordActions. assertOpensStock expects exactly one entry, so no other
     * action may be sent between the swap and the tap.
     */
    private final List<BaseAction> sent = new ArrayList<>();

    /**
     * Builds the activity from the package's launch intent, so it starts as it would from the
     * launcher; setup takes it through create, start and resume.
     */
    private Hexin launch() {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        hexin = Robolectric.buildActivity(Hexin.class, intent).setup().get();
        return hexin;
    }

    /** Opens the market tab the way a tap on the tab bar does, and waits for both sector groups. */
    private BankuaiPage openMarketTab() {
        ViewGroup tabs = MiddlewareProxy.getUiManager().getTabWidget();
        // Child 1 of the tab widget is the market tab. The frame id check proves the click
        // switched pages before the current view is cast.
        tabs.getChildAt(1).performClick();
        assertEquals(2205, MiddlewareProxy.getUiManager().getCurrentFrameId());
        BankuaiPage page = (BankuaiPage) MiddlewareProxy.getUiManager().getCurPage().view;
        // relayout always returns true, so it only adds a measure and layout to each poll. Without
        // it the list would hold no row views once the data arrives.
        StandIns.await(() -> page.groupData[0] != null && page.groupData[1] != null && relayout(page));
        return page;
    }

    /**
     * Measures and lays out at a fixed 1080 by 3000 size, so rows are created without a real
     * window. It returns true so it can end an await condition.
     */
    private static boolean relayout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 3000);
        return true;
    }

    /** Records the actions sent from now on instead of carrying them out. */
    private void recordActions() {
        // From here on, every executeAction call is added to sent instead of running, so a tap
        // leaves the page in place and its action can be inspected.
        MiddlewareProxy.setHexin(hexin, new UiManager(hexin) {
            @Override
            public void executeAction(BaseAction action) {
                sent.add(action);
            }
        });
    }

    /**
     * Walks the tree depth first, adding each TextView's text before its children. Only the view's
     * own visibility is checked, so a visible TextView inside a hidden parent is still collected.
     */
    private static void texts(View view, List<String> out) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        texts(view, out);
        return out;
    }

    private void assertOpensStock(String code) {
        assertEquals(1, sent.size());
        Action action = (Action) sent.get(0);
        assertEquals(2210, action.getFrameId());
        assertEquals(1, action.getType());
        assertEquals(code, ((StockRowData) action.getParam().getValue()).stockCode);
    }

    @Test
    public void sectorListShowsTheServersSectorsAndARowOpensThatStock() {
        launch();
        BankuaiPage page = openMarketTab();
        List<String> shown = texts(page);
        // containsAll ignores order and duplicates, so this only proves that each header, name,
        // code and change value is on screen. The message prints the whole list on failure.
        assertTrue(shown.toString(), shown.containsAll(List.of("行业板块", "银行", "881155", "+1.25", "-0.86", "概念板块", "人工智能")));
        assertEquals(HexinApplication.getInstance().getDigitalTypeface(),
                ((TextView) page.findViewById(R.id.bankuai_row_name)).getTypeface());
        // Without this check, the typeface comparison above would also pass if both sides were
        // null.
        assertNotNull(HexinApplication.getInstance().getDigitalTypeface());

        recordActions();
        ExpandableListView list = page.listView;
        // group 0's header is flat position 0; its second sector (证券) is position 2
        int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 1));
        // getChildAt counts from the first visible row, so the flat position is shifted by
        // getFirstVisiblePosition before the row view is picked.
        list.performItemClick(list.getChildAt(flat - list.getFirstVisiblePosition()), flat, 0);
        assertOpensStock("881157");
        // The title label list holds the four industry sectors of the tapped row's group, in list
        // order, and none from the concept group.
        assertEquals(List.of("银行", "证券", "半导体", "白酒"), MiddlewareProxy.getTitleLabelListStruct().getNames());
    }

    @Test
    public void gridStyleShowsTheSameSectorsAndACellOpensItsStock() throws Exception {
        // The style flag sits in a private map, so it is reached through reflection. It is read
        // from the instance getFunctionManager returns after launch.
        Field values = unnamed.FunctionManager.class.getDeclaredField("values");
        values.setAccessible(true);
        launch();
        @SuppressWarnings("unchecked")
        Map<String, Integer> flags = (Map<String, Integer>) values.get(MiddlewareProxy.getFunctionManager());
        // The flag is set before the tab opens so the page builds grid rows. The finally block
        // puts it back to 0 even when an assertion fails.
        flags.put("hq_bk_style", 10000);
        try {
            BankuaiPage page = openMarketTab();
            List<String> shown = texts(page);
            assertTrue(shown.toString(), shown.containsAll(List.of("银行", "证券", "半导体", "白酒", "人工智能", "+3.02", "-1.47")));
            // 4 industry sectors in 3 columns: two grid rows, the second with one filled cell
            BankuaiItemView second = null;
            // Keeps the last BankuaiItemView row that shows the fourth industry sector. With four
            // sectors in three columns, that is the second grid row.
            for (int i = 0; i < page.listView.getChildCount(); i++) {
                View row = page.listView.getChildAt(i);
                if (row instanceof BankuaiItemView && texts(row).contains("白酒")) {
                    second = (BankuaiItemView) row;
                }
            }
            assertNotNull(second);
            // Cell 1 of that row holds no sector and must not take taps. Cell 0 holds the fourth
            // sector.
            assertFalse(second.getChildAt(1).isClickable());
            recordActions();
            second.getChildAt(0).performClick();
            assertOpensStock("881273");
        } finally {
            flags.put("hq_bk_style", 0);
        }
    }

    @Test
    public void constituentPageListsTheSectorsStocksAndARowOpensThatStock() {
        launch();
        // Executes frame 2207 directly, with the sector's name and code in the same parameter
        // shape that a row sends for frame 2210.
        Action open = new Action(1, 2207);
        open.setParam(new unnamed.RuntimeParam(1, new StockRowData("银行", "881155")));
        MiddlewareProxy.executorAction(open);
        ChengFengGuClassifyPage page = (ChengFengGuClassifyPage) MiddlewareProxy.getUiManager().getCurPage().view;
        android.widget.ListView list = page.findViewById(R.id.query_list);
        StandIns.await(() -> list.getCount() > 0 && relayout(page));
        List<String> shown = texts(page);
        assertTrue(shown.toString(), shown.containsAll(List.of("名称", "代码", "远航银行", "601902", "12.36")));
        // A stock from another sector must not appear in this sector's constituent list.
        assertFalse(shown.toString(), shown.contains("长风证券"));
        // name, code, price, change: the market column goes with the row, unseen
        assertEquals(4, ((ViewGroup) page.findViewById(R.id.query_header)).getChildCount());

        recordActions();
        // Position 2 is the third row. The list sits at the top after loading, so child index and
        // position match.
        list.performItemClick(list.getChildAt(2), 2, 0);
        assertOpensStock("002903");
        assertEquals("东岭银行", ((StockRowData) ((Action) sent.get(0)).getParam().getValue()).stockName);
    }

    @Test
    public void moreOpensTheGroupsFullListOnly() {
        launch();
        BankuaiPage page = openMarketTab();
        page.findViewById(R.id.bankuai_more).performClick();
        // The more button moves to frame 2206, a new BankuaiPage that holds only the industry
        // group: four items, no concept group, and a hidden more button.
        assertEquals(2206, MiddlewareProxy.getUiManager().getCurrentFrameId());
        BankuaiPage more = (BankuaiPage) MiddlewareProxy.getUiManager().getCurPage().view;
        StandIns.await(() -> more.groupData[0] != null && relayout(more));
        assertEquals("行业板块", more.getTitleStruct().getTitle());
        assertEquals(4, more.groupData[0].itemCount);
        assertEquals(null, more.groupData[1]);
        assertEquals(View.GONE, more.findViewById(R.id.bankuai_more).getVisibility());
    }

    @Test
    public void aSectorRowAndAConstituentRowOpenStockPagesWithTheServersHeadline() {
        launch();
        BankuaiPage page = openMarketTab();
        ExpandableListView list = page.listView;
        // The first child of group 1 is the first concept sector. No UiManager swap happens in
        // this test, so the tap really opens that sector's page.
        int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(1, 0));
        list.performItemClick(list.getChildAt(flat - list.getFirstVisiblePosition()), flat, 0);
        View sector = MiddlewareProxy.getUiManager().getCurPage().view;
        // The headline price appears only after the server's quote arrives, so it is polled rather
        // than checked once.
        StandIns.await(() -> "1288.19".equals(((TextView) sector.findViewById(R.id.headline_price)).getText().toString()));
        assertTrue(texts(sector).contains("人工智能"));
        CommonBrowserLayout analysis = sector.findViewById(R.id.bankuai_analyse);
        // The analysis tab's browser must load the sector's served page. The URL is read from the
        // WebView's shadow, so nothing has to render.
        StandIns.await(() -> "http://127.0.0.1:18603/bankuai/page/885728.html".equals(shadowOf(analysis.getBrowser()).getLastLoadedUrl()));

        Action open = new Action(1, 2207);
        open.setParam(new unnamed.RuntimeParam(1, new StockRowData("人工智能", "885728")));
        MiddlewareProxy.executorAction(open);
        View constituents = MiddlewareProxy.getUiManager().getCurPage().view;
        android.widget.ListView rows = constituents.findViewById(R.id.query_list);
        StandIns.await(() -> rows.getCount() > 0 && relayout(constituents));
        // Tapping the first constituent opens that stock, whose price and name also come from the
        // server.
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        View stock = MiddlewareProxy.getUiManager().getCurPage().view;
        StandIns.await(() -> "42.88".equals(((TextView) stock.findViewById(R.id.headline_price)).getText().toString()));
        assertTrue(texts(stock).contains("智源科技"));
    }
}
