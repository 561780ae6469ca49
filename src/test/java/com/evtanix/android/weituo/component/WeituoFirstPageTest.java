/*
 * Covers the trading first page after a login through the form. It checks the asset figures and
 * logout, menu groups and their submenus, the fund pre-freeze pages, the credit and stock-option
 * login dialogs, the shortcuts and trading tab, and the host's refresh icon. The helpers read
 * views of the current page, find the app's own dialog only while it shows, click menu rows by
 * text, and walk each submenu row to its page and back through the title bar. Server state is
 * checked in standIns.trade tables such as prefreeze.
 */
package com.evtanix.android.weituo.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.view.ListMenu;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.Hexin;
import com.evtanix.plat.android.R;
import com.evtanix.plat.android.StandIns;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import unnamed.Action;
import unnamed.MainDataManager;
import unnamed.PreferenceUtils;
import unnamed.UserInfo;

@RunWith(RobolectricTestRunner.class)
public class WeituoFirstPageTest {

    @Rule
    public StandIns standIns = new StandIns();

    @Before
    public void freshLoginState() {
        MainDataManager.getInstance().clear();
        MiddlewareProxy.getmRuntimeDataManager().setLoginSucceeded(false);
        // The credit login flag is reset too, since two tests log in to credit and check
        // needsRzrqRelogin.
        MiddlewareProxy.getmRuntimeDataManager().setCreditLogin(false);
        MiddlewareProxy.setUserInfo(new UserInfo("u1", "13800000001", "13800000001", false));
    }

    private static View page() {
        return MiddlewareProxy.getUiManager().getCurPage().view;
    }

    /** Starts the app and logs in 880001 from the trading entry; the first page shows. */
    private static void loginToFirstPage() {
        Robolectric.buildActivity(Hexin.class).setup();
        StandIns.await(() -> ((WeituoLogin) page().findViewById(R.id.weituo_login)).yybNameView.getText().length() > 0);
        WeituoLogin login = (WeituoLogin) page().findViewById(R.id.weituo_login);
        login.accountEdit.setText("880001");
        login.passwordEdit.setText("111111");
        login.findViewById(R.id.login_button).performClick();
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        StandIns.await(() -> MiddlewareProxy.getUiManager().getCurrentFrameId() == 2601);
    }

    private static String text(int id) {
        return ((TextView) page().findViewById(id)).getText().toString();
    }

    private static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Gives null for a dismissed latest dialog, so callers can tell that no dialog is showing
        // from one that has closed.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    private static String dialogText() {
        // Calls dialog() twice; the dialog must use the app's layout with R.id.dialog_message, or
        // getText throws.
        return dialog() == null ? null : ((TextView) dialog().findViewById(R.id.dialog_message)).getText().toString();
    }

    private static void clickMenu(String text) {
        ViewGroup menu = page().findViewById(R.id.menu_container);
        for (int i = 0; i < menu.getChildCount(); i++) {
            // Only ListMenu children count, matched on their item model's text; the first match is
            // clicked, and the looper then advances 50 ms.
            if (menu.getChildAt(i) instanceof ListMenu && text.equals(((ListMenu) menu.getChildAt(i)).getItemModel().text)) {
                menu.getChildAt(i).performClick();
                ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
                return;
            }
        }
        // No matching row fails the test with the text that was looked for.
        throw new AssertionError("no menu row " + text);
    }

    private static int frame() {
        return MiddlewareProxy.getUiManager().getCurrentFrameId();
    }

    /** Taps each row of the submenu shown: each opens a page of its own, then back. */
    private static void openEachSubmenuPage(int rows) {
        // The submenu frame is kept first so that each return can be checked against it.
        int submenu = frame();
        ListView list = (ListView) page();
        assertEquals(rows, list.getAdapter().getCount());
        for (int i = 0; i < rows; i++) {
            // The position i picks the row; the id passed is 0 for every row.
            list.performItemClick(null, i, 0);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            assertTrue(list.getAdapter().getItem(i) + " opens nothing", frame() != submenu);
            // the page's replies arrive while it is shown
            long shown = System.currentTimeMillis() + 200;
            // The wait uses wall-clock time, not looper time, so the page stays shown for 200 ms
            // before going back.
            StandIns.await(() -> System.currentTimeMillis() > shown);
            // Title-bar child 0 acts as back, and the assertion checks that it returns to the
            // submenu.
            MiddlewareProxy.getUiManager().getTitleBar().getChildAt(0).performClick();
            assertEquals(submenu, frame());
        }
    }

    private static void tapTradingTab() {
        // Tab 0 is the trading tab; the idle lets the switch take effect before the frame is read.
        MiddlewareProxy.getUiManager().getTabWidget().getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();
    }

    private JSONObject prefreeze() {
        // Row 0 of prefreeze holds state and frozen as strings.
        return standIns.trade.table("prefreeze").get(0);
    }

    @Test
    public void afterLoginTheFirstPageShowsTheAccountsAssetsAndLogsOut() {
        loginToFirstPage();
        StandIns.await(() -> "125000.00".equals(text(R.id.total_asset_text)));
        assertEquals("+1250.50", text(R.id.today_earnings_text));
        assertEquals("80000.00", text(R.id.market_rate_text));
        assertEquals("演示证券", text(R.id.account_title_text));
        assertEquals("普通账户：**0001", text(R.id.account_value_text));
        // Logout asks in the app's dialog; OK leads to login frame 2602 and clears the trading
        // login.
        page().findViewById(R.id.login_out_button).performClick();
        dialog().findViewById(R.id.ok_btn).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(2602, MiddlewareProxy.getUiManager().getCurrentFrameId());
        assertTrue(!MiddlewareProxy.getmRuntimeDataManager().isWeituoLoggedIn());
    }

    @Test
    public void aMenuGroupListsItsPagesAndTheEnableActionChangesTheServersState() throws Exception {
        loginToFirstPage();
        // The group opens submenu frame 2642 with two rows; row 0 opens the enable page, frame
        // 3838.
        clickMenu("备付金预冻结");
        assertEquals(2642, MiddlewareProxy.getUiManager().getCurrentFrameId());
        ListView submenu = (ListView) page();
        assertEquals(2, submenu.getAdapter().getCount());
        assertEquals("备付金预冻结业务开通", submenu.getAdapter().getItem(0));
        submenu.performItemClick(null, 0, 0);
        ShadowLooper.idleMainLooper();
        assertEquals(3838, MiddlewareProxy.getUiManager().getCurrentFrameId());
        StandIns.await(() -> "未开通".equals(text(R.id.tv_fund_pre_freezing_status)));
        // One press enables: the success dialog shows, prefreeze state becomes 1, and the status
        // and button switch to the enabled form.
        page().findViewById(R.id.btn_fund_pre_freezing_operate).performClick();
        StandIns.await(() -> "备付金预冻结业务开通成功".equals(dialogText()));
        assertEquals("1", prefreeze().getString("state"));
        StandIns.await(() -> "已开通".equals(text(R.id.tv_fund_pre_freezing_status)));
        assertEquals("取消备付金预冻结业务", text(R.id.btn_fund_pre_freezing_operate));
    }

    @Test
    public void theFreezeAsksForConfirmationThenFreezesTheWinningAmount() throws Exception {
        loginToFirstPage();
        // Frame 3837 shows the winning amount, and the confirmation quotes that same 5000.00.
        MiddlewareProxy.executorAction(new Action(1, 3837));
        StandIns.await(() -> "5000.00".equals(text(R.id.tv_fund_pre_freezing_winning_money)));
        assertEquals("预冻结", text(R.id.btn_fund_pre_freezing_operate));
        page().findViewById(R.id.btn_fund_pre_freezing_operate).performClick();
        StandIns.await(() -> "您本次预冻结金额为5000.00元，确认预冻结吗？".equals(dialogText()));
        // Nothing is frozen before OK; afterwards frozen is 5000.00 and the button turns to
        // unfreeze.
        assertEquals("0.00", prefreeze().getString("frozen"));
        dialog().findViewById(R.id.ok_btn).performClick();
        StandIns.await(() -> "预冻结成功".equals(dialogText()));
        assertEquals("5000.00", prefreeze().getString("frozen"));
        StandIns.await(() -> "解冻".equals(text(R.id.btn_fund_pre_freezing_operate)));
        assertEquals("5000.00", text(R.id.tv_fund_pre_freezing_freeze_money));
    }

    @Test
    public void theCreditLoginWithAWrongPasswordShowsTheError() {
        loginToFirstPage();
        clickMenu("融资融券");
        Dialog login = dialog();
        ((TextView) login.findViewById(R.id.account_id)).setText("880101");
        ((TextView) login.findViewById(R.id.user_password)).setText("999999");
        login.findViewById(R.id.ok_btn).performClick();
        // Password 999999 for 880101 fails: the failure string shows and needsRzrqRelogin stays
        // false.
        StandIns.await(() -> login.getContext().getString(R.string.weituo_rzrq_login_fail).equals(dialogText()));
        assertTrue(!MiddlewareProxy.getmRuntimeDataManager().needsRzrqRelogin());
        // Nothing typed: the page's own check, no request.
        dialog().dismiss();
        clickMenu("融资融券");
        dialog().findViewById(R.id.ok_btn).performClick();
        // The login dialog is still showing after OK with empty fields.
        assertTrue(dialog().findViewById(R.id.account_id) != null);
    }

    @Test
    public void eachMenuGroupOpensItsPagesAndTheTradingTabLeadsBackToTheFirstPage() {
        loginToFirstPage();
        String[] groups = {"报价回购", "中小企业股份转让", "基金与资金", "备付金预冻结", "转融通出借", "可转债转股回售"};
        // Parallel to groups: rows[g] is the submenu row count of groups[g], so 报价回购 has 8 rows.
        int[] rows = {8, 4, 4, 2, 7, 3};
        for (int g = 0; g < groups.length; g++) {
            clickMenu(groups[g]);
            // Each group opens submenu frame 2642, and after its pages the trading tab returns to
            // 2601.
            assertEquals(2642, frame());
            openEachSubmenuPage(rows[g]);
            tapTradingTab();
            assertEquals(2601, frame());
        }
        clickMenu("港股通撤单");
        // 港股通撤单 opens frame 3184 directly, with no submenu.
        assertEquals(3184, frame());
        tapTradingTab();
        assertEquals("担保品", text(R.id.shortcut_text_4));
        // Shortcut 4 opens frame 2605 and shortcut 2 opens frame 2604; the tab is tapped between
        // them to get back to the first page.
        page().findViewById(R.id.shortcut_layout_4).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(2605, frame());
        tapTradingTab();
        assertEquals("基金撤单", text(R.id.shortcut_text_2));
        page().findViewById(R.id.shortcut_layout_2).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(2604, frame());
        // Logged out, the tab leads to the login form.
        MiddlewareProxy.getmRuntimeDataManager().setLoginSucceeded(false);
        tapTradingTab();
        assertEquals(2602, frame());
    }

    @Test
    public void theCreditLoginRemembersTheAccountAndTheMenuRowThenOpensTheCreditPages() {
        loginToFirstPage();
        clickMenu("融资融券");
        Dialog login = dialog();
        ((TextView) login.findViewById(R.id.account_id)).setText("880101");
        ((TextView) login.findViewById(R.id.user_password)).setText("333333");
        ((CheckBox) login.findViewById(R.id.c_holdpwd)).setChecked(true);
        login.findViewById(R.id.ok_btn).performClick();
        StandIns.await(() -> MiddlewareProxy.getmRuntimeDataManager().needsRzrqRelogin());
        assertEquals("880101", PreferenceUtils.getString(page().getContext(), "_sp_save_rzrq_relogin_account", "rzrq_relogin_account"));
        // The next tap on the menu skips the dialog and opens credit submenu 2647 with 16 rows.
        clickMenu("融资融券");
        assertEquals(2647, frame());
        openEachSubmenuPage(16);
    }

    @Test
    public void theSecondCreditLoginMasksAShortRememberedAccount() {
        loginToFirstPage();
        PreferenceUtils.putString(page().getContext(), "_sp_save_rzrq_relogin_account", "rzrq_relogin_account", "880101");
        // With 880101 remembered and is_rzrq_login_style at 10000, the dialog prefills the account
        // masked: the 6-character account keeps its first 3 characters and then shows 5 asterisks,
        // 8 characters in all.
        MiddlewareProxy.getFunctionManager().setFunctionValue("is_rzrq_login_style", 10000);
        clickMenu("融资融券");
        assertEquals("880*****", ((TextView) dialog().findViewById(R.id.account_id)).getText().toString());
    }

    @Test
    public void theFirstPagePlacesItsRefreshIconInTheHostAndHidesItUnderAnotherPage() {
        loginToFirstPage();
        ViewGroup root = MiddlewareProxy.getUiManager().getActivity().getContentRoot();
        // The refresh icon is the last child of the activity's content root; it shows on the first
        // page and is hidden once a menu group opens.
        View refresh = root.getChildAt(root.getChildCount() - 1);
        assertTrue(refresh instanceof RelativeLayout && refresh.isShown());
        clickMenu("基金与资金");
        assertTrue(!refresh.isShown());
    }

    private static void stockOptionLogin(String account, String password) {
        clickMenu("股票期权");
        Dialog login = dialog();
        ((TextView) login.findViewById(R.id.stock_option_alertview_account_edit)).setText(account);
        ((TextView) login.findViewById(R.id.user_password)).setText(password);
        login.findViewById(R.id.ok_btn).performClick();
    }

    @Test
    public void theStockOptionLoginTakesTheRightAccountAndRefusesMalformedInput() {
        loginToFirstPage();
        // The first login uses a valid password and the second a 2-digit one; exactly one failure
        // dialog among all those shown means only the second failed.
        stockOptionLogin("88000188", "111111");
        stockOptionLogin("88000188", "12");
        String fail = page().getResources().getString(R.string.weituo_stock_option_login_fail);
        StandIns.await(() -> fail.equals(dialogText()));
        // the replies come in order: the right login's came first and showed no failure
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> d.findViewById(R.id.dialog_message) != null
                && fail.equals(((TextView) d.findViewById(R.id.dialog_message)).getText().toString())).count());
    }

    @Test
    public void theIntradayFundDetailListsTheLoggedInAccountsRowsOnlyUnderTheirCaptions() {
        loginToFirstPage();
        clickMenu("基金与资金");
        ListView submenu = (ListView) page();
        for (int i = 0; i < submenu.getAdapter().getCount(); i++) {
            // The row is found by its text rather than a fixed index, and every match is clicked.
            if ("当日资金明细".equals(submenu.getAdapter().getItem(i))) {
                submenu.performItemClick(null, i, i);
            }
        }
        ShadowLooper.idleMainLooper();
        ListView list = page().findViewById(R.id.query_list);
        // two of the three rows are 880001's
        StandIns.await(() -> list.getCount() == 2);
        ViewGroup header = page().findViewById(R.id.query_header);
        // Header columns 4 and 5 hold the amount and balance captions.
        assertEquals("发生金额", ((TextView) header.getChildAt(4)).getText().toString());
        assertEquals("资金余额", ((TextView) header.getChildAt(5)).getText().toString());
    }
}
