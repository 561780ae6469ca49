/*
 * Opens stock and sector detail pages in the launched app and checks their headline, analysis
 * browser, kline toolbar and navigation buttons against the test server's data. Pages are reached
 * in three ways: openStock executes frame 2210 with a code, tapSector clicks a row in the market
 * tab, and tapConstituent executes frame 2207 and clicks the first constituent. openStock and
 * tapSector build the activity on first use and reuse it, so later pages stack in the same
 * UiManager; tapConstituent relies on the activity already existing. Text that comes from the
 * server is polled with StandIns.await. Guide state is reset through reflection or read back
 * through PreferenceUtils where a test depends on it.
 */
package com.evtanix.android.component.v14;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evtanix.android.component.CommonBrowserLayout;
import com.evtanix.android.component.curve.view.CurveSurfaceView;
import com.evtanix.android.component.fenshitab.view.PanKouIndustryItem;
import com.evtanix.android.view.KlineVerticalToolBar;
import com.evtanix.android.view.KlineToolBarPopView;
import com.evtanix.android.view.RedTipTextView;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.Hexin;
import com.evtanix.plat.android.R;
import com.evtanix.plat.android.StandIns;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import unnamed.Action;
import unnamed.BaseAction;
import unnamed.PreferenceUtils;
import unnamed.RuntimeParam;
import unnamed.StockRowData;
import unnamed.UiManager;
import unnamed.UserInfo;

@RunWith(RobolectricTestRunner.class)
public class StockDetailTest {

    @Rule
    public StandIns standIns = new StandIns();

    /**
     * Null until the first openStock or tapSector call, or until a test sets it directly.
     * tapConstituent needs it set.
     */
    private Hexin hexin;

    /** Opens the stock page the way the sector list's rows do: frame 2210 with the stock. */
    private View openStock(String code) {
        if (hexin == null) {
            hexin = Robolectric.buildActivity(Hexin.class).setup().get();
        }
        Action action = new Action(1, 2210);
        // The name is left null, so the page must take the stock's name from the server.
        action.setParam(new RuntimeParam(1, new StockRowData(null, code)));
        MiddlewareProxy.executorAction(action);
        return MiddlewareProxy.getUiManager().getCurPage().view;
    }

    private static boolean relayout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 3000);
        return true;
    }

    /** Taps the market tab, then the first sector of a group: the stock page it opens. */
    private View tapSector(int group) {
        if (hexin == null) {
            hexin = Robolectric.buildActivity(Hexin.class).setup().get();
        }
        MiddlewareProxy.getUiManager().getTabWidget().getChildAt(1).performClick();
        View market = MiddlewareProxy.getUiManager().getCurPage().view;
        ExpandableListView list = market.findViewById(R.id.bankuai_list);
        // Waits until the adapter has the group's first sector, laying the page out on each poll
        // so that sector's row view exists.
        StandIns.await(() -> list.getExpandableListAdapter().getChild(group, 0) != null && relayout(market));
        int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, 0));
        list.performItemClick(list.getChildAt(flat - list.getFirstVisiblePosition()), flat, 0);
        return MiddlewareProxy.getUiManager().getCurPage().view;
    }

    /** Taps the first row of a sector's constituent list (frame 2207, which nothing in the app opens). */
    private View tapConstituent(String sector) {
        Action open = new Action(1, 2207);
        open.setParam(new RuntimeParam(1, new StockRowData(null, sector)));
        MiddlewareProxy.executorAction(open);
        View page = MiddlewareProxy.getUiManager().getCurPage().view;
        ListView rows = page.findViewById(R.id.query_list);
        StandIns.await(() -> rows.getCount() > 0 && relayout(page));
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        return MiddlewareProxy.getUiManager().getCurPage().view;
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private static String analysisUrl(View page) {
        CommonBrowserLayout tab = (CommonBrowserLayout) page.findViewById(R.id.bankuai_analyse);
        // The last loaded URL comes from the browser's Robolectric shadow.
        return shadowOf(tab.getBrowser()).getLastLoadedUrl();
    }

    @Test
    public void openingAStockShowsItsNameAndPriceFromTheServerAndThePankouCellOpensItsSector() {
        View page = openStock("601901");
        StandIns.await(() -> "8.42".equals(text(page, R.id.headline_price)));
        assertEquals("远航银行", text(page, R.id.column_navi_name_tv));
        assertTrue(text(page, R.id.headline_change).contains("1.08%"));

        PanKouIndustryItem cell = (PanKouIndustryItem) page.findViewById(R.id.pankou_industry);
        // The cell is given the bank sector's code by hand. Its click must open that sector as
        // another frame 2210 page.
        cell.setData(new PanKouIndustryItem.IndustryData("银行", "1.25%", -1, "881155"));
        cell.performClick();
        // Waits until a third page is on the stack before the current page is read.
        StandIns.await(() -> MiddlewareProxy.getUiManager().getPageCount() == 3);
        View sector = MiddlewareProxy.getUiManager().getCurPage().view;
        assertEquals(2210, MiddlewareProxy.getUiManager().getCurrentFrameId());
        StandIns.await(() -> "1023.56".equals(text(sector, R.id.headline_price)));
        assertEquals("银行", text(sector, R.id.column_navi_name_tv));
    }

    @Test
    public void anUnknownStockKeepsTheEmptyHeadline() throws Exception {
        View page = openStock("999999");
        // A real-time pause gives the server lookup time to answer, and idling then runs any
        // callbacks it posted. The headline must keep its placeholder price and empty name.
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertEquals("--", text(page, R.id.headline_price));
        assertEquals("", text(page, R.id.column_navi_name_tv));
    }

    @Test
    public void theAnalysisTabLoadsTheServedPageTheJsonNamesAndTheErrorPageOtherwise() throws Exception {
        String error = "file:///android_asset/error.html";
        View sector = openStock("885728");
        StandIns.await(() -> "http://127.0.0.1:18603/bankuai/page/885728.html".equals(analysisUrl(sector)));
        assertTrue(StandIns.page(analysisUrl(sector)).contains("<h1>人工智能板块分析</h1>"));
        View unknownSector = openStock("885999");
        // An unknown sector falls back to the bundled error page once the lookup fails.
        StandIns.await(() -> error.equals(analysisUrl(unknownSector)));
        View stock = openStock("601901");
        // An ordinary stock gets the error page at once, so no await is needed.
        assertEquals(error, analysisUrl(stock));
    }

    @Test
    public void theToolbarsSettingButtonOpens1724AndCountsItsRedDot() {
        View page = openStock("600000");
        List<Integer> opened = new ArrayList<>();
        UiManager recording = new UiManager(hexin) {
            @Override
            public void executeAction(BaseAction action) {
                if (action instanceof Action) {
                    opened.add(((Action) action).getFrameId());
                }
            }
        };
        UiManager shown = MiddlewareProxy.getUiManager();
        // The shown manager is kept so it can be restored at the end. In between, taps only add
        // their frame ids to opened.
        MiddlewareProxy.setHexin(hexin, recording);
        RedTipTextView redTip = (RedTipTextView) page.findViewById(R.id.kline_guide_btn_redtip);
        assertTrue(redTip.isRedTipVisible());
        // The stored count rises by one per tap and stops at 3, so taps 1 to 4 leave 1, 2, 3, 3.
        // The red dot is gone after that, but every tap still sends frame 1724.
        for (int i = 1; i <= 4; i++) {
            page.findViewById(R.id.kline_guide_button).performClick();
            assertEquals(Math.min(i, 3), PreferenceUtils.getInt(hexin, "_sp_addtechguid_tip", "kline_dk_setting_yindao_tip", 0));
        }
        assertFalse(redTip.isRedTipVisible());
        assertEquals(List.of(1724, 1724, 1724, 1724), opened);
        MiddlewareProxy.setHexin(hexin, shown);
    }

    @Test
    public void aPeriodPickReachesTheChartAndARepeatPickDoesNot() {
        View page = openStock("600000");
        CurveSurfaceView chart = (CurveSurfaceView) page.findViewById(R.id.curve_view);
        assertEquals("日线", text(page, R.id.kline_period_text));
        page.findViewById(R.id.kline_period_button).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        KlineToolBarPopView items = (KlineToolBarPopView) popup.getContentView().findViewById(R.id.period_popup_root);
        // Popup items sit at even child indices, item k at 2k, so this picks the third item, which
        // sets period 2.
        items.getChildAt(2 * 2).performClick();
        assertEquals(2, chart.getPeriod());
        assertEquals("15分", text(page, R.id.kline_period_text));
        // Picking the same item again leaves the period at 2.
        items.getChildAt(2 * 2).performClick();
        assertEquals(2, chart.getPeriod());

        page.findViewById(R.id.kline_tech_button).performClick();
        popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        items = (KlineToolBarPopView) popup.getContentView().findViewById(R.id.period_popup_root);
        // The tech popup's second item sets tech id 2, renames the button and closes the popup.
        items.getChildAt(1 * 2).performClick();
        assertEquals(2, chart.getTechId());
        assertEquals("MACD", text(page, R.id.kline_tech_text));
        assertFalse(popup.isShowing());
    }

    @Test
    public void theStockDiaryNeedsALoginAndTheHgtPanelOpensTheBrowser() throws Exception {
        View page = openStock("600000");
        // Without user info, the diary button starts the login activity instead of opening a page.
        page.findViewById(R.id.column_navi_diary).performClick();
        assertEquals("com.evtanix.plat.android.LoginAndRegisterActivity",
                shadowOf(MiddlewareProxy.getHexin()).getNextStartedActivity().getComponent().getClassName());
        MiddlewareProxy.setUserInfo(new UserInfo("u1", "u1", null, false));
        try {
            page.findViewById(R.id.column_navi_diary).performClick();
            View diary = MiddlewareProxy.getUiManager().getCurPage().view;
            assertEquals(2804, MiddlewareProxy.getUiManager().getCurrentFrameId());
            String diaryUrl = shadowOf(((CommonBrowserLayout) diary).getBrowser()).getLastLoadedUrl();
            // Both the code and the name parameter carry 600000 here.
            assertEquals("http://127.0.0.1:18603/diary?code=600000&name=600000", diaryUrl);
            assertTrue(StandIns.page(diaryUrl).contains("<h1>股票日记</h1>"));
        } finally {
            // Cleared in finally so a failed check does not leave a logged-in user behind.
            MiddlewareProxy.setUserInfo(null);
        }
        // Going back returns to the stock page, so its hgt icon can be tapped.
        MiddlewareProxy.executorAction(new unnamed.BackAction(1));
        page.findViewById(R.id.huigutong_icon).performClick();
        View hgt = MiddlewareProxy.getUiManager().getCurPage().view;
        String hgtUrl = shadowOf(((CommonBrowserLayout) hgt).getBrowser()).getLastLoadedUrl();
        assertEquals("http://127.0.0.1:18603/hgt/detail", hgtUrl);
        assertTrue(StandIns.page(hgtUrl).contains("<h1>沪港通详情</h1>"));
    }

    @Test
    public void theKlineGuidesSkipIndexMarkets() {
        View sector = tapSector(1);
        // The first concept sector counts as a special market, and showKlineGuide creates no popup
        // for it.
        assertTrue(((CurveSurfaceView) sector.findViewById(R.id.curve_view)).getStockInfo().isSpecialMarket());
        KlineVerticalToolBar bar = (KlineVerticalToolBar) sector.findViewById(R.id.kline_toolbar);
        KlineVerticalToolBar.showKlineGuide(bar);
        assertNull(KlineVerticalToolBar.getKlineGuidePopup(bar));
    }

    @Test
    public void theGuidesShowOnAFirstVisitAndNoMoreOnceTheirCountIsReached() throws Exception {
        Field shownThisRun = KlineVerticalToolBar.class.getDeclaredField("guideShown");
        shownThisRun.setAccessible(true);
        // guideShown is static and lasts the whole run, so it is cleared before the activity is
        // built; otherwise an earlier test could keep the guides hidden.
        shownThisRun.set(null, false);
        hexin = Robolectric.buildActivity(Hexin.class).setup().get();
        KlineVerticalToolBar bar = (KlineVerticalToolBar) tapConstituent("881155").findViewById(R.id.kline_toolbar);
        // Each guide's content is tapped to move on, and idling lets the posted next step run
        // before the next popup is read.
        KlineVerticalToolBar.getGuidePopup(bar).getContentView().performClick();
        ShadowLooper.idleMainLooper();
        KlineVerticalToolBar.getKlineGuidePopup(bar).getContentView().performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(KlineVerticalToolBar.getGuidePopup(bar).isShowing());
        // After this first showing, the stored kline_cje_setting_yindao_tip count is 1.
        assertEquals(1, PreferenceUtils.getInt(hexin, "_sp_addtechguid_tip", "kline_cje_setting_yindao_tip", 0));
        // a later run of the app (the flag lasts one run) finds the count reached
        shownThisRun.set(null, false);
        // With the flag cleared again, the stored count alone decides, and the new page's toolbar
        // has no guide popup.
        bar = (KlineVerticalToolBar) tapSector(0).findViewById(R.id.kline_toolbar);
        assertNull(KlineVerticalToolBar.getGuidePopup(bar));
    }
}
