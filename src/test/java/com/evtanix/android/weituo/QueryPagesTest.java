/*
 * Drives the repurchase, fund cancel and quote-transfer pages while logged out, except where a
 * test sets the login. Each test opens a frame through open, which attaches an optional
 * RuntimeParam and waits for the first rows when the page has a query_list. Rows are clicked
 * through clickRow, AlertDialogs confirmed through ok, and replies awaited through awaitDialog.
 * Outcomes are checked on screen, in toasts and in the standIns.trade tables.
 */
package com.evtanix.android.weituo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evtanix.android.view.base.MenuListViewWeituo;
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
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import unnamed.Action;
import unnamed.HexinEnvironment;
import unnamed.RuntimeParam;

@RunWith(RobolectricTestRunner.class)
public class QueryPagesTest {

    @Rule
    public StandIns standIns = new StandIns();

    @Before
    public void launch() {
        MiddlewareProxy.getmRuntimeDataManager().setLoginSucceeded(false);
        Robolectric.buildActivity(Hexin.class).setup();
    }

    /** Opens a frame on top the way the app does, and waits for its table. */
    private static View open(int frameId, RuntimeParam param) {
        Action action = new Action(1, frameId);
        // A null param is passed as is; menu-entry tests pass a RuntimeParam of 5 with a MenuItem
        // carrying the same frame id.
        action.setParam(param);
        MiddlewareProxy.executorAction(action);
        View page = MiddlewareProxy.getUiManager().getCurPage().view;
        ListView list = page.findViewById(R.id.query_list);
        // Pages without a query_list return at once; for the others the wait ends at the first
        // row, so callers that need a full count assert it or wait again.
        if (list != null) {
            StandIns.await(() -> list.getCount() > 0);
        }
        return page;
    }

    private static ListView list(View page) {
        return page.findViewById(R.id.query_list);
    }

    private static void clickRow(ListView list, int position) {
        ShadowLooper.idleMainLooper();
        // The first idle lays the list out; the clicked view is the on-screen child for the
        // position (position minus first visible), and getChildAt gives null for a row off screen.
        // The second idle lets the click start its dialog or request before the caller checks.
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, position);
        ShadowLooper.idleMainLooper();
    }

    private static String cell(ListView list, int position, int column) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) ((android.view.ViewGroup) row).getChildAt(column)).getText().toString();
    }

    /** Presses OK on the newest dialog and returns it. */
    private static Dialog ok() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        return dialog;
    }

    private static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    private static Dialog awaitDialog(Dialog before) {
        // Passing the dialog just confirmed makes this wait for the next dialog to show, which is
        // the reply; the check is by identity.
        StandIns.await(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    private List<JSONObject> table(String name) {
        return standIns.trade.table(name);
    }

    @Test
    public void cancelsAReservationAndACancelOfAGoneRowGetsTheError() {
        ListView list = list(open(2975, null));
        assertEquals(3, list.getCount());
        // Clicking row 0 shows a confirmation naming R0001; confirming it gives a success reply
        // and leaves 2 rows in bjhg_reservations.
        clickRow(list, 0);
        assertTrue(message(ShadowDialog.getLatestDialog()).contains("R0001"));
        Dialog answer = awaitDialog(ok());
        assertEquals("预约购回撤单成功", message(answer));
        assertEquals(2, table("bjhg_reservations").size());
        // The list still shows 3 rows, so row 0 is the reservation already cancelled. Confirming
        // it again brings the server's error, and only pressing OK on that error refreshes the
        // list to 2.
        clickRow(list, 0);
        Dialog error = awaitDialog(ok());
        assertEquals("该预约委托不存在或已撤单", message(error));
        ok();
        StandIns.await(() -> list.getCount() == 2);
    }

    @Test
    public void historyOfTheMenuEntryQueriesThePickedRange() {
        View page = open(2977, new RuntimeParam(5, new MenuListViewWeituo.MenuItem(2977, 0)));
        // The MenuItem param sets the history title. The dates 20261205 to 20261215 then query 2
        // rows, with H0002 in column 5 of row 0.
        assertEquals("购回历史委托", MiddlewareProxy.getUiManager().getTitleBar().getTitle().toString());
        ((TextView) page.findViewById(R.id.query_begin_date)).setText("20261205");
        ((TextView) page.findViewById(R.id.query_end_date)).setText("20261215");
        page.findViewById(R.id.query_date_button).performClick();
        ListView list = list(page);
        StandIns.await(() -> list.getCount() == 2);
        assertEquals("H0002", cell(list, 0, 5));
    }

    @Test
    public void reservesAnEarlyRepurchase() {
        ListView list = list(open(2981, null));
        clickRow(list, 1);
        ok();
        StandIns.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("预约提前购回委托已提交", ShadowToast.getTextOfLatestToast());
        // Confirming row 1 answers with a toast and changes field 2000 of bjhg_repurchases row 1.
        assertEquals("已预约提前购回", table("bjhg_repurchases").get(1).optString("2000"));
    }

    @Test
    public void overdueListFetchesTheWindowTheScrollReaches() {
        ListView list = list(open(2973, null));
        // The count is 12 right away, but row 11's text is only awaited after setSelection(11)
        // scrolls to it, when the window that scroll reaches is fetched.
        assertEquals(12, list.getCount());
        list.setSelection(11);
        StandIns.await(() -> "逾期购回12".equals(cell(list, 11, 1)));
    }

    @Test
    public void earlyRepurchaseNeedsTheTradeLoginThenRepurchasesTheRow() {
        MiddlewareProxy.executorAction(new Action(1, 2979));
        // Without a trading login, frame 2979 sends the user to the login frame 2602; once the
        // flag is set, the same frame opens.
        assertEquals(2602, MiddlewareProxy.getUiManager().getCurrentFrameId());
        MiddlewareProxy.getmRuntimeDataManager().setLoginSucceeded(true);
        ListView list = list(open(2979, null));
        clickRow(list, 0);
        ok();
        StandIns.await(() -> list.getCount() == 1);
        assertEquals("提前购回委托已提交", ShadowToast.getTextOfLatestToast());
        assertEquals("205007", table("bjhg_repurchases").get(0).optString("2102"));
    }

    /**
     * Waiting for this exact toast text, not just any toast, keeps a toast left from an earlier
     * call from ending the wait.
     */
    private static void repurchase(ListView list, String amount, String answer) {
        clickRow(list, 0);
        Dialog input = ShadowDialog.getLatestDialog();
        ((TextView) input.findViewById(R.id.productAmount)).setText(amount);
        input.findViewById(R.id.buttonSure).performClick();
        StandIns.await(() -> answer.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void earlyRepurchaseInAmountModeTakesTheTypedAmountAndRefusesOneAboveTheAvailable() {
        // The weituo_bjhg_tqhg_sz value 10000 switches early repurchase to amount entry.
        MiddlewareProxy.getFunctionManager().setFunctionValue("weituo_bjhg_tqhg_sz", 10000);
        MiddlewareProxy.getmRuntimeDataManager().setLoginSucceeded(true);
        ListView list = list(open(2979, null));
        // 12000 exceeds the 10000.00 available, so it is refused and field 2634 is unchanged.
        repurchase(list, "12000", "委托金额超过可购回金额");
        assertEquals("10000.00", table("bjhg_repurchases").get(0).optString("2634"));
        // 4000 is accepted, leaving 10000 − 4000 = 6000, both in column 3 on screen and in field
        // 2634.
        repurchase(list, "4000", "提前购回委托已提交");
        StandIns.await(() -> "6000".equals(cell(list, 0, 3)));
        assertEquals("6000", table("bjhg_repurchases").get(0).optString("2634"));
    }

    @Test
    public void stopsAnAutoRenewal() {
        ListView list = list(open(2983, null));
        clickRow(list, 1);
        ok();
        StandIns.await(() -> list.getCount() == 1);
        assertEquals("终止续约已提交", ShadowToast.getTextOfLatestToast());
        // Row 1 of 2 was stopped: one row remains, and the first bjhg_renewals row has X0001 in
        // field 2135.
        assertEquals("X0001", table("bjhg_renewals").get(0).optString("2135"));
    }

    @Test
    public void opensTheRepurchasePermissionOfThePickedProduct() {
        View page = open(3024, null);
        // Waits until product_state has text before opening the spinner, whose list is found
        // inside the popup by spinner_expand_list.
        StandIns.await(() -> ((TextView) page.findViewById(R.id.product_state)).getText().length() > 0);
        page.findViewById(R.id.spinner_view).performClick();
        ListView items = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.spinner_expand_list);
        ShadowLooper.idleMainLooper();
        items.performItemClick(null, 1, 1);
        assertEquals("报价回购A-A000000001", ((TextView) page.findViewById(R.id.spinner_content)).getText().toString());
        assertEquals("未开通", ((TextView) page.findViewById(R.id.product_state)).getText().toString());
        page.findViewById(R.id.submitBtn).performClick();
        // Submitting before ckbox_var is ticked only shows the read-first dialog; after ticking,
        // the request goes out and bjhg_products row 0 gets 1 in field 2000.
        assertTrue(message(ShadowDialog.getLatestDialog()).startsWith("请先阅读"));
        page.findViewById(R.id.ckbox_var).performClick();
        page.findViewById(R.id.submitBtn).performClick();
        StandIns.await(() -> "权限开通申请成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1", table("bjhg_products").get(0).optString("2000"));
    }

    @Test
    public void cancelsAFundOrder() {
        ListView list = list(open(2604, null));
        clickRow(list, 0);
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The confirmation names the fund; the reply comes in a second dialog, and the list
        // refreshes only after OK on that reply.
        assertTrue(message(confirm).contains("成长基金"));
        Dialog answer = awaitDialog(ok());
        assertEquals("基金撤单委托已提交", message(answer));
        assertEquals(1, table("fund_orders").size());
        ok();
        StandIns.await(() -> list.getCount() == 1);
    }

    @Test
    public void quoteTransferListsOfTheMenuEntryFilterByCode() {
        View page = open(3306, new RuntimeParam(5, new MenuListViewWeituo.MenuItem(3306, 0)));
        // The condition button runs the query: with no code it shows both rows, and with 830002
        // only that row.
        page.findViewById(R.id.query_condition_button).performClick();
        ListView list = list(page);
        StandIns.await(() -> list.getCount() == 2);
        ((TextView) page.findViewById(R.id.query_condition_code)).setText("830002");
        page.findViewById(R.id.query_condition_button).performClick();
        StandIns.await(() -> list.getCount() == 1);
        assertEquals("新三板乙", cell(list, 0, 1));
        // Frame 3307 opens a separate list through its own MenuItem param.
        ListView sell = list(open(3307, new RuntimeParam(5, new MenuListViewWeituo.MenuItem(3307, 0))));
        assertEquals("新三板丙", cell(sell, 0, 1));
    }

    @Test
    public void cancelsAQuoteTransferOrder() {
        ListView list = list(open(3303, null));
        clickRow(list, 0);
        Dialog answer = awaitDialog(ok());
        assertEquals("撤单委托已提交", message(answer));
        StandIns.await(() -> list.getCount() == 1);
        // After cancelling row 0, the remaining zxgz_buy row has Z0002 in field 2135.
        assertEquals("Z0002", table("zxgz_buy").get(0).optString("2135"));
    }
}
