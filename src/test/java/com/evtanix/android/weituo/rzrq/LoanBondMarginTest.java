/*
 * Robolectric tests that drive the margin-trading pages through MiddlewareProxy. Before each test
 * the Hexin activity is set up and login is marked as succeeded. A test then opens a frame by
 * executing an Action, waits for the asynchronous server reply, and checks the page's list cells,
 * dialogs or web view against the tables held by the rule's trade server. open and openMenu return
 * the current page's view, awaitRows and awaitDialog hold the test until data or a new dialog has
 * arrived, and pickDate sets a date field through its picker dialog.
 */
package com.evtanix.android.weituo.rzrq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.evtanix.android.view.base.MenuListViewWeituo;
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
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import unnamed.Action;
import unnamed.RuntimeParam;

@RunWith(RobolectricTestRunner.class)
public class LoanBondMarginTest {

    /**
     * The rule's trade field exposes the server-side tables that the cancel and signing tests read
     * after an action.
     */
    @Rule
    public StandIns standIns = new StandIns();

    @Before
    public void launch() {
        Robolectric.buildActivity(Hexin.class).setup();
        // Login is marked as succeeded before any frame is opened, so the tests reach the trading
        // frames without passing through a login screen.
        MiddlewareProxy.getmRuntimeDataManager().setLoginSucceeded(true);
    }

    /** Opens a frame on top the way the trading menu does. */
    private static View open(int frameId, RuntimeParam param) {
        Action action = new Action(1, frameId);
        action.setParam(param);
        MiddlewareProxy.executorAction(action);
        // The page is read right after executorAction returns, so the opened frame must already be
        // the current page by then.
        return MiddlewareProxy.getUiManager().getCurPage().view;
    }

    private static View openMenu(int frameId) {
        // Builds the same RuntimeParam for every menu frame: type 5, with a MenuItem that takes
        // the frame id for both of its arguments. Frames opened with open(id, null) get no param
        // at all.
        return open(frameId, new RuntimeParam(5, new MenuListViewWeituo.MenuItem(frameId, frameId)));
    }

    private static ListView awaitRows(View page, int count) {
        ListView list = page.findViewById(R.id.query_list);
        // Waits for the exact row count, not just a non-empty list, so cells are never read from a
        // list that is still filling.
        StandIns.await(() -> list.getCount() == count);
        return list;
    }

    private static String cell(ListView list, int position, int column) {
        // Builds a fresh row view from the adapter with no convert view, so any position can be
        // read even if it is off screen. The row must be a ViewGroup whose children at the column
        // index are TextViews.
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) ((android.view.ViewGroup) row).getChildAt(column)).getText().toString();
    }

    private static Dialog awaitDialog(Dialog before) {
        // Passing the previously shown dialog makes the wait skip it. With null, the first showing
        // dialog ends the wait, and a missing dialog fails the inequality check before isShowing
        // is called.
        StandIns.await(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    private static String dialogText(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString();
    }

    private static void pickDate(View field, int year, int month, int day) {
        field.performClick();
        // The latest dialog is cast without waiting, so a click on the field must show the
        // DatePickerDialog at once.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The month is zero-based as in DatePicker, so month 11 reads back as 12 in the field
        // text, as the start-date check in the history test shows.
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles the looper so the picker's callback has written the field before the caller reads
        // it.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void marginListsOfTheMenuEntriesShowTheirTables() {
        // Three frames are opened in turn on the same activity; each title check reads the frame
        // opened last.
        ListView deals = awaitRows(openMenu(2663), 2);
        assertEquals("当日成交查询", MiddlewareProxy.getUiManager().getTitleBar().getTitle().toString());
        assertEquals("D0002", cell(deals, 1, 6));
        awaitRows(openMenu(3327), 1);
        assertEquals("信用合约", MiddlewareProxy.getUiManager().getTitleBar().getTitle().toString());
        // This frame is opened with no RuntimeParam, unlike the two menu frames above.
        ListView debts = awaitRows(open(2677, null), 1);
        assertEquals("融券负债查询", MiddlewareProxy.getUiManager().getTitleBar().getTitle().toString());
        assertEquals("Q0001", cell(debts, 0, 4));
    }

    @Test
    public void marginHistoryQueriesThePickedRange() {
        View page = openMenu(2950);
        // For this frame the date row must be visible before any date is picked.
        assertEquals(View.VISIBLE, page.findViewById(R.id.date_layout).getVisibility());
        pickDate(page.findViewById(R.id.start_date_edit), 2026, 11, 5);
        pickDate(page.findViewById(R.id.end_date_edit), 2026, 11, 20);
        assertEquals("20261205", ((TextView) page.findViewById(R.id.start_date_edit)).getText().toString());
        page.findViewById(R.id.query_btn).performClick();
        ListView list = awaitRows(page, 2);
        assertEquals("M0002", cell(list, 0, 6));
    }

    @Test
    public void historyRefusesAStartAfterTheEnd() {
        View page = openMenu(2949);
        pickDate(page.findViewById(R.id.start_date_edit), 2026, 11, 20);
        pickDate(page.findViewById(R.id.end_date_edit), 2026, 11, 5);
        page.findViewById(R.id.query_btn).performClick();
        // The test idles once and reads the alert directly, without waiting for a server reply, so
        // the date check must raise the alert before any request is sent.
        ShadowLooper.idleMainLooper();
        Dialog alert = ShadowDialog.getLatestDialog();
        // This alert is a platform dialog and is read through android.R.id.message, not the app's
        // dialog_message id used elsewhere.
        assertEquals("起始日期不能大于截至日期",
                ((TextView) alert.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void cancelsACollateralTransferAndTheListOpenedAgainLacksIt() {
        View page = open(2661, null);
        ListView list = awaitRows(page, 2);
        // Tapping row 0 shows a confirmation that must name the transfer type; pressing ok on it
        // sends the cancel.
        list.performItemClick(list.getChildAt(0), 0, 0);
        ShadowLooper.idleMainLooper();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(dialogText(confirm).contains("担保品划入"));
        confirm.findViewById(R.id.ok_btn).performClick();
        Dialog answer = awaitDialog(confirm);
        assertEquals("划转撤单已提交", dialogText(answer));
        // After row 0 is cancelled, the first row left in the server table has T0002 in field
        // 2135, the same code the reopened list shows in column 0.
        assertEquals("T0002", standIns.trade.table("rzrq_transfers").get(0).optString("2135"));
        answer.findViewById(R.id.ok_btn).performClick();
        ShadowLooper.idleMainLooper();
        // Closing the answer leaves the page, which is why the list is checked through a second
        // open call.
        assertTrue(MiddlewareProxy.getUiManager().getCurPage().view != page);
        assertEquals("T0002", cell(awaitRows(open(2661, null), 1), 0, 0));
    }

    @Test
    public void aTappedOrderOfTheTodaysOrderListIsCancelledAndThePageCloses() {
        View page = openMenu(2651);
        ListView list = awaitRows(page, 3);
        list.performItemClick(list.getChildAt(1), 1, 1);
        // awaitDialog(null) ends at the first showing dialog, so the tap must bring up the answer
        // directly, with no confirm step as in the transfer cancel.
        Dialog answer = awaitDialog(null);
        assertEquals("撤单委托已提交", dialogText(answer));
        assertEquals(2, standIns.trade.table("rzrq_orders").size());
        assertEquals("M0003", standIns.trade.table("rzrq_orders").get(1).optString("2135"));
        answer.findViewById(R.id.ok_btn).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(MiddlewareProxy.getUiManager().getCurPage().view != page);
    }

    @Test
    public void aCancelOfARowCancelledElsewhereShowsTheRefusalAsAResult() throws Exception {
        ListView list = awaitRows(openMenu(2651), 3);
        // Cancels the row at index 2 straight on the server (frame 2606, page 2012). The list
        // still shows that row, and the tap below then tries to cancel it again.
        standIns.trade.handle(new org.json.JSONObject().put("frame", 2606).put("page", 2012).put("instance", 0)
                .put("text", "keydown=ok\nindex=2"));
        list.performItemClick(list.getChildAt(2), 2, 2);
        Dialog answer = awaitDialog(null);
        assertEquals("该委托不存在或已撤单", dialogText(answer));
        // The refusal hides its cancel button, leaving ok as the only choice.
        assertEquals(View.GONE, answer.findViewById(R.id.cancel_btn).getVisibility());
    }

    @Test
    public void showsTheAgreementAndSignsItOnce() {
        View page = open(3148, null);
        WebView web = page.findViewById(R.id.web_view);
        StandIns.await(() -> Shadows.shadowOf(web).getLastLoadDataWithBaseURL() != null);
        assertTrue(Shadows.shadowOf(web).getLastLoadDataWithBaseURL().data.contains("融资融券业务合同"));
        View confirm = page.findViewById(R.id.btn_confirm);
        // Confirm starts disabled and is pressed only after the check box has been ticked.
        assertTrue(!confirm.isEnabled());
        page.findViewById(R.id.check_box).performClick();
        confirm.performClick();
        StandIns.await(() -> ShadowDialog.getLatestDialog() != null);
        Dialog answer = ShadowDialog.getLatestDialog();
        assertEquals("协议签署成功", ((TextView) answer.findViewById(android.R.id.message)).getText().toString());
        // The server's agreement row records the signature as the string "1" in its signed field.
        assertEquals("1", standIns.trade.table("rzrq_agreement").get(0).optString("signed"));
        answer.dismiss();
        // The box is clicked again after the dismiss, and the second confirm must raise a new
        // dialog carrying the already-signed refusal.
        page.findViewById(R.id.check_box).performClick();
        confirm.performClick();
        Dialog refusal = awaitDialog(answer);
        assertEquals("您已签署过该协议", ((TextView) refusal.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void marketizedRatesListTheServerTable() {
        ListView list = awaitRows(open(3178, null), 2);
        // Column 3 of the second row holds the rate value that is checked.
        assertEquals("3.25", cell(list, 1, 3));
    }
}
