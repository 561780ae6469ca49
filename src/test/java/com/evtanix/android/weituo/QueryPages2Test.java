/*
 * Drives four trading pages in the launched Hexin activity while logged out: the Stock Connect
 * cancel list in its two variants, ETF redemption, and the cash-contract status page with its
 * re-query. Each test opens a frame with open and reads the page it shows. Because replies arrive
 * later, each test then waits on list counts or texts with StandIns.await. Results are checked
 * twice: on screen, through rows and dialog messages, and in the standIns.trade tables that hold
 * the server-side rows.
 */
package com.evtanix.android.weituo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evtanix.android.weituo.hkstock.WithDrawalsHK;
import com.evtanix.android.weituo.hkstock.WithDrawalsHKNew;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import unnamed.Action;

/** The Stock Connect withdrawals, ETF redemption, cash-contract and quote-search pages. */
@RunWith(RobolectricTestRunner.class)
public class QueryPages2Test {

    @Rule
    public StandIns standIns = new StandIns();

    @Before
    public void launch() {
        // The flag is cleared before setup so the activity starts logged out; every frame these
        // tests open still shows its page in that state.
        MiddlewareProxy.getmRuntimeDataManager().setLoginSucceeded(false);
        Robolectric.buildActivity(Hexin.class).setup();
    }

    /**
     * Executes a frame action for the id, then idles the main looper so work queued by the switch
     * runs before getCurPage is read.
     */
    private static View open(int frameId) {
        MiddlewareProxy.executorAction(new Action(1, frameId));
        ShadowLooper.idleMainLooper();
        return MiddlewareProxy.getUiManager().getCurPage().view;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Reads the app's own dialog layout through R.id.dialog_message, not the platform message
     * view, so it fails with a NullPointerException if no dialog was shown yet or the latest one
     * lacks that view.
     */
    private static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return ((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString();
    }

    @Test
    public void stockConnectListCancelsATappedOrderAndAGoneOneGetsTheServersMessage() {
        // As the instanceof check shows, frame 3184 opens the older WithDrawalsHK page unless the
        // function value in the next test is set.
        View page = open(3184);
        assertTrue(page instanceof WithDrawalsHK);
        ListView list = page.findViewById(R.id.scrollListView);
        StandIns.await(() -> list.getCount() == 3);
        // Row 1's adapter view shows name and code joined by one space.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("港股乙 00005", text(row, R.id.name_and_code));
        // The row at position 2 is clicked twice: the first click cancels it, and the second
        // reaches an order already gone on the server.
        list.performItemClick(null, 2, 2);
        list.performItemClick(null, 2, 2);
        // The wait needs both the server's dialog and the list shrinking from 3 to 2, because
        // these two can arrive in either order.
        StandIns.await(() -> ShadowDialog.getLatestDialog() != null && list.getCount() == 2);
        assertEquals("该委托不存在或已撤单", dialogMessage());
        assertEquals(2, standIns.trade.table("hk_orders").size());
        // The action button re-queries; a count that stays at 2 shows that the cancel was kept on
        // the server side.
        page.findViewById(R.id.action_button).performClick();
        StandIns.await(() -> list.getCount() == 2);
    }

    @Test
    public void newProtocolPageUnderItsFlagShowsTheStateAndCancelsByPosition() {
        // With hk_withdrawals_new set to 10000, the same frame 3184 opens WithDrawalsHKNew instead
        // of WithDrawalsHK.
        MiddlewareProxy.getFunctionManager().setFunctionValue("hk_withdrawals_new", 10000);
        View page = open(3184);
        assertTrue(page instanceof WithDrawalsHKNew);
        ListView list = page.findViewById(R.id.scrollListView);
        StandIns.await(() -> list.getCount() == 3);
        // Row 0 and row 1 put different texts in the same buysellstate view.
        assertEquals("待报", text(list.getAdapter().getView(0, null, list), R.id.buysellstate));
        assertEquals("卖出", text(list.getAdapter().getView(1, null, list), R.id.buysellstate));
        // Clicking position 0 cancels the order without any dialog being dismissed first; the list
        // drops from 3 to 2, and the first remaining hk_orders row has 00005 in its 2102 field.
        list.performItemClick(null, 0, 0);
        StandIns.await(() -> list.getCount() == 2);
        assertEquals("00005", standIns.trade.table("hk_orders").get(0).optString("2102"));
    }

    @Test
    public void etfRedemptionLooksTheCodeUpAndRedeemsWithinTheMaximum() {
        View page = open(3661);
        ListView list = page.findViewById(R.id.mtab_list);
        StandIns.await(() -> list.getCount() == 2);
        // Picking list row 1 fills in the fund's name and its redeemable maximum of 500.
        list.performItemClick(null, 1, 1);
        StandIns.await(() -> "沪深指数基金".equals(text(page, R.id.etf_etflistnametext)));
        assertEquals("500", text(page, R.id.etf_etflistmaxtext));
        ((TextView) page.findViewById(R.id.etf_etflistquantityedit)).setText("600");
        // A quantity of 600, above the maximum of 500, still reaches the confirmation dialog,
        // whose item 3 flags the excess.
        page.findViewById(R.id.btn_ok).performClick();
        assertTrue(dialogMessage().contains("3.赎回数量：600（超过可赎回数量）"));
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();
        // Confirming 600 ends in a dialog with the over-maximum message, and etf_redemptions stays
        // empty.
        StandIns.await(() -> dialogMessage().equals("超过可赎回数量"));
        assertEquals(0, standIns.trade.table("etf_redemptions").size());
        ((TextView) page.findViewById(R.id.etf_etflistquantityedit)).setText("200");
        page.findViewById(R.id.btn_ok).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();
        // 200 is within 500, so the answer comes in a platform AlertDialog instead of the app's
        // dialog layout, and its text is read through android.R.id.message.
        StandIns.await(() -> ShadowDialog.getLatestDialog() instanceof android.app.AlertDialog);
        assertEquals("赎回委托已提交：510300 200份", ((TextView) ShadowDialog.getLatestDialog()
                .findViewById(android.R.id.message)).getText().toString());
        assertEquals("200", standIns.trade.table("etf_redemptions").get(0).optString("2126"));
    }

    /**
     * Opens the spinner and takes Robolectric's latest popup window as that spinner's. The popup
     * content is cast to ListView, so this works only for spinners whose popup is a bare list. The
     * final idle lets the pick update the other views before the caller asserts.
     */
    private static void pick(View spinner, int position) {
        spinner.performClick();
        ListView items = (ListView) org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication())
                .getLatestPopupWindow().getContentView();
        items.performItemClick(null, position, position);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void cashContractPickShowsItsStatusAndSubmitsTheNewOne() {
        View page = open(3049);
        StandIns.await(() -> "请选择产品".equals(text(page, R.id.product_spinnerView)));
        // Spinner positions are one ahead of table rows: position 2 here is jhlc_contracts row 1,
        // and position 1 in the next test is row 0.
        pick(page.findViewById(R.id.product_spinnerView), 2);
        assertEquals("C002-970002", text(page, R.id.product_spinnerView));
        assertEquals("暂停", text(page, R.id.status_spinnerView));
        assertEquals("2027-01-15", text(page, R.id.date_text));
        pick(page.findViewById(R.id.status_spinnerView), 0);
        // Status position 0 hides the date row, so no end date goes with the submission.
        assertEquals(View.GONE, page.findViewById(R.id.date_layout).getVisibility());
        page.findViewById(R.id.button_submit).performClick();
        android.app.AlertDialog confirm = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits for any dialog other than the confirmation, which is the answer to the submit.
        StandIns.await(() -> ShadowDialog.getLatestDialog() != confirm);
        assertEquals("协议状态修改已提交", ((TextView) ShadowDialog.getLatestDialog()
                .findViewById(android.R.id.message)).getText().toString());
        // The new status is written as 0 in the 36823 field of the contract picked at spinner
        // position 2.
        assertEquals("0", standIns.trade.table("jhlc_contracts").get(1).optString("36823"));
    }

    @Test
    public void pausingAContractKeepsThePauseEndDate() {
        View page = open(3049);
        StandIns.await(() -> "请选择产品".equals(text(page, R.id.product_spinnerView)));
        pick(page.findViewById(R.id.product_spinnerView), 1);
        // Status position 1 keeps the date row and fills it with the stored end date.
        pick(page.findViewById(R.id.status_spinnerView), 1);
        assertEquals("2026-12-31", text(page, R.id.date_text));
        ((TextView) page.findViewById(R.id.date_text)).setText("2027-03-01");
        page.findViewById(R.id.button_submit).performClick();
        android.app.AlertDialog confirm = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        StandIns.await(() -> ShadowDialog.getLatestDialog() != confirm);
        assertEquals("1", standIns.trade.table("jhlc_contracts").get(0).optString("36823"));
        // The typed date 2027-03-01 is stored without dashes as 20270301 in field 3619, next to
        // status 1 in field 36823.
        assertEquals("20270301", standIns.trade.table("jhlc_contracts").get(0).optString("3619"));
        // 重新查询 reads the new status back; the status column has its caption
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
        // The re-query resets the product spinner to its prompt, so picking position 1 again shows
        // values read back from the server, not ones left on screen.
        StandIns.await(() -> "请选择产品".equals(text(page, R.id.product_spinnerView)));
        pick(page.findViewById(R.id.product_spinnerView), 1);
        assertEquals("暂停", text(page, R.id.status_spinnerView));
        assertEquals("2027-03-01", text(page, R.id.date_text));
        assertEquals("协议状态", ((TextView) ((android.view.ViewGroup) page.findViewById(R.id.query_header))
                .getChildAt(5)).getText().toString());
    }
}
