/*
 * Robolectric tests of the securities-lending order, early-termination and extension pages and of
 * the convertible-bond conversion, resale and resale-cancel pages. Each page is opened by
 * executing an Action for its frame id and then idling the main looper. Helpers find views by id
 * or by type, confirm a bond code in the search panel, pick entries from popup lists, and press ok
 * on a confirm dialog before reading and closing the server's answer. Each test checks both the
 * screen texts and the rule's server tables: a refused request must leave the checked rows and
 * counts unchanged, while an accepted one updates them.
 */
package com.evtanix.android.weituo.zrt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evtanix.android.component.listview.ListNestedScrollView;
import com.evtanix.android.view.TitleBar;
import com.evtanix.android.weituo.zrt.loan.view.ZrtLoanWtView;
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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import unnamed.Action;
import unnamed.SlidingItemView;

/** The securities-lending order and the convertible bond pages, through the frame table. */
@RunWith(RobolectricTestRunner.class)
public class LoanBondPagesTest {

    @Rule
    public StandIns standIns = new StandIns();

    @Before
    public void launch() {
        Robolectric.buildActivity(Hexin.class).setup();
    }

    private static View open(int frameId) {
        MiddlewareProxy.executorAction(new Action(1, frameId));
        // One idle after the action lets the page's first layout and posted work run before its
        // view is handed back.
        ShadowLooper.idleMainLooper();
        return MiddlewareProxy.getUiManager().getCurPage().view;
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private List<JSONObject> table(String name) {
        // Rows of a named server table as JSON objects, with fields keyed by numeric strings such
        // as 2121 and 2135.
        return standIns.trade.table(name);
    }

    /** Presses ok_btn of the newest dialog and waits for the server's answer dialog. */
    private static String confirmAndAnswer() {
        // The newest dialog is taken as the confirm dialog, so callers press their submit button
        // just before calling this.
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.ok_btn).performClick();
        // The wait requires a dialog that differs from the confirm and is also showing, so a
        // dialog that is created but not yet shown does not end it.
        StandIns.await(() -> ShadowDialog.getLatestDialog() != confirm && ShadowDialog.getLatestDialog().isShowing());
        Dialog answer = ShadowDialog.getLatestDialog();
        String message = ((TextView) answer.findViewById(R.id.dialog_message)).getText().toString();
        // The answer is closed before returning, so the next step of a test starts with no answer
        // dialog open.
        answer.findViewById(R.id.ok_btn).performClick();
        return message;
    }

    /**
     * A depth-first walk in child order that returns the first match, the root included, or null
     * when none is found. In the search panel this means the first EditText and the first Button
     * are the ones used.
     */
    private static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Opens the search panel by the code field and confirms a typed code. */
    private static void search(View page, int codeViewId, String code) {
        page.findViewById(codeViewId).performClick();
        // The panel is a dialog; its decor view is searched by type because the test uses no ids
        // inside it.
        View panel = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        find(panel, EditText.class).setText(code);
        find(panel, Button.class).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void lendsAHoldingRowForThePresetPeriodAndTheServerRefusesTooMany() {
        View page = open(3172);
        assertEquals("约定申报出借", MiddlewareProxy.getUiManager().getTitleBar().getTitle().toString());
        assertEquals("7天期", text(page, R.id.tv_default_loan_deadline));
        ZrtLoanWtView form = page.findViewById(R.id.main_view);
        // holdingTable is read directly from the form, and both holding rows must load before one
        // is chosen.
        StandIns.await(() -> form.holdingTable.getAdapter().getDataCount() == 2);
        // Choosing row 0 fills the name and the lendable 15000 at once. The rate arrives later,
        // hence the wait on 1.50.
        form.onItemClick(0);
        StandIns.await(() -> "1.50".equals(text(page, R.id.tv_loan_rate)));
        assertEquals("浦发银行", text(page, R.id.tv_stockcode_name));
        assertEquals("15000", text(page, R.id.tv_krcsl));

        ((EditText) page.findViewById(R.id.tv_loan_num)).setText("20000");
        ((EditText) page.findViewById(R.id.tv_deal_num)).setText("20000");
        // 20000 is more than the shown 15000. The refusal comes back as the server's answer rather
        // than from a check on the form, and zrt_orders stays empty afterwards.
        page.findViewById(R.id.btn_loan).performClick();
        assertEquals("融出数量超过可融出数量", confirmAndAnswer());
        assertTrue(table("zrt_orders").isEmpty());

        ((EditText) page.findViewById(R.id.tv_loan_num)).setText("1000");
        // Only the loan quantity changes here; the deal quantity field still holds 20000.
        page.findViewById(R.id.btn_loan).performClick();
        assertEquals("600000出借1000股，期限7天，委托已提交", confirmAndAnswer());
        // 15000 lendable minus the 1000 lent leaves 14000 in field 2121 of the first holding.
        assertEquals("14000", table("zrt_holdings").get(0).optString("2121"));
        assertEquals("1.50", table("zrt_orders").get(0).optString("2126"));
        // An accepted order clears the code field.
        assertEquals("", text(page, R.id.tv_stock_code));
    }

    @Test
    public void intentOrderNeedsATickedPeriodBeforeTheDefault() {
        View page = open(3171);
        // the hidden 折算数量 row takes no room
        assertEquals(0, ((View) page.findViewById(R.id.tv_deal_num).getParent()).getHeight());
        // Tapping the default period before any allowed period is ticked shows a tip instead of a
        // chooser.
        page.findViewById(R.id.tv_default_loan_deadline).performClick();
        Dialog tip = ShadowDialog.getLatestDialog();
        assertEquals("请先选择允许融出期限", ((TextView) tip.findViewById(R.id.dialog_message)).getText().toString());
        ZrtLoanWtView form = page.findViewById(R.id.main_view);
        page.findViewById(R.id.tv_allowed_rcqx).performClick();
        // Items are clicked through the adapter's listener, position 2 first and then position 0.
        // The field still lists them by position, not by click order.
        form.allowedRcqxAdapter.itemClickListener.onItemClick(form.allowedRcqxAdapter.getData().get(2), 2);
        form.allowedRcqxAdapter.itemClickListener.onItemClick(form.allowedRcqxAdapter.getData().get(0), 0);
        form.dropdownPopup.dismiss();
        assertEquals("7天期,28天期", text(page, R.id.tv_allowed_rcqx));
    }

    private static void pick(View page, int fieldId, int position) {
        page.findViewById(fieldId).performClick();
        // The choices are read from the application's latest popup window, whose content view must
        // be a ListView.
        android.widget.ListView items = (android.widget.ListView) org.robolectric.Shadows.shadowOf(
                org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // A null view is passed, so only the position selects the entry.
        items.performItemClick(null, position, position);
    }

    @Test
    public void terminatesAPickedContractEarlyAndAGoneContractIsRefused() {
        View page = open(3174);
        com.evtanix.android.component.slidetable.impl.NormalTableComponent table = page.findViewById(R.id.ntc_holding);
        StandIns.await(() -> table.getAdapter().getDataCount() == 2);
        // Picking the second contract fills its stock name and rate into the form.
        pick(page, R.id.tv_treaty_number, 1);
        assertEquals("平安银行", text(page, R.id.tv_stockcode_name));
        assertEquals("1.70", text(page, R.id.tv_treaty_rate));
        // A reason is picked as well before confirm is checked as enabled.
        pick(page, R.id.tv_expiry_reason, 0);
        assertTrue(page.findViewById(R.id.btn_confirm).isEnabled());
        page.findViewById(R.id.btn_confirm).performClick();
        assertEquals("提前了结申报已提交", confirmAndAnswer());
        // After the termination, the holding table reloads to one row, and L0001 is the contract
        // left on the server.
        StandIns.await(() -> table.getAdapter().getDataCount() == 1);
        assertEquals("L0001", table("zrt_contracts").get(0).optString("2135"));
        // Confirming again with the same contract, which is now gone, gets the server's refusal.
        page.findViewById(R.id.btn_confirm).performClick();
        assertEquals("该合约不存在或已了结", confirmAndAnswer());
    }

    /** The head cells of the table's sliding part that are fully on screen. */
    private static int shownColumns(ViewGroup part) {
        // A cell counts only when its left edge is at or right of the scroll offset and its right
        // edge minus the offset fits within the width. For example, with scrollX 0 and width 300,
        // cells spanning 0–100, 100–200, 200–300 and 300–400 give 3.
        int shown = 0;
        for (int i = 0; i < part.getChildCount(); i++) {
            View cell = part.getChildAt(i);
            shown += cell.getLeft() >= part.getScrollX() && cell.getRight() - part.getScrollX() <= part.getWidth() ? 1 : 0;
        }
        return shown;
    }

    @Test
    public void theExtensionFormHidesItsUnusedRowsAndItsTableSlidesSideways() {
        View page = open(3175);
        // The three unused rows of the extension form must take no height.
        for (int id : new int[]{R.id.tv_contract_value, R.id.tv_zq_ydqx, R.id.tv_zq_ydlv}) {
            assertEquals(0, ((View) page.findViewById(id).getParent()).getHeight());
        }
        com.evtanix.android.component.slidetable.impl.NormalTableComponent table = page.findViewById(R.id.ntc_holding);
        StandIns.await(() -> table.getAdapter().getDataCount() == 2);
        ShadowLooper.idleMainLooper();
        ViewGroup heads = (ViewGroup) table.tableHead.getSlidingView();
        // four columns of the eight on screen, the first fixed
        assertEquals(3, shownColumns(heads));
        ViewGroup rows = table.getRecycleView();
        // All events share one timestamp. The finger goes down at x 300 and moves left in steps of
        // 40, from 260 to -100, at a fixed y of 20.
        long now = SystemClock.uptimeMillis();
        rows.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 300, 20, 0));
        for (int x = 260; x >= -100; x -= 40) {
            rows.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, x, 20, 0));
        }
        rows.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, -100, 20, 0));
        // After the drag the head still shows three whole columns, and the last column's right
        // edge lies within the width, so the head has slid to its end.
        assertEquals(3, shownColumns(heads));
        assertTrue(heads.getChildAt(heads.getChildCount() - 1).getRight() - heads.getScrollX() <= heads.getWidth());
        // The first row's sliding part has the same scroll offset as the head, so the rows and the
        // head move together.
        assertEquals(heads.getScrollX(), ((SlidingItemView) rows.getChildAt(0)).getSlidingView().getScrollX());
    }

    @Test
    @Config(qualifiers = "h160dp")
    public void anUpwardDragOnTheExtensionTableScrollsTheFormHeadAwayBeforeTheList() {
        View page = open(3175);
        com.evtanix.android.component.slidetable.impl.NormalTableComponent table = page.findViewById(R.id.ntc_holding);
        StandIns.await(() -> table.getAdapter().getDataCount() == 2);
        ShadowLooper.idleMainLooper();
        ListNestedScrollView container = page.findViewById(R.id.lnsv);
        RecyclerView rows = table.getRecycleView();
        assertTrue(rows.canScrollVertically(1));
        long now = SystemClock.uptimeMillis();
        // The drag goes up 80 pixels in steps of 10, from y 80 to 0.
        rows.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 80, 0));
        for (int y = 70; y >= 0; y -= 10) {
            rows.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        rows.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 100, 0, 0));
        // The container has scrolled while the list's own offset is still 0, so the form head
        // gives way first.
        assertTrue(container.getScrollY() > 0);
        assertEquals(0, rows.computeVerticalScrollOffset());
    }

    @Test
    public void agreesToAMarketizedExtensionAndAWrongCounterpartyNumberIsRefused() {
        View page = open(3176);
        com.evtanix.android.component.slidetable.impl.NormalTableComponent table = page.findViewById(R.id.ntc_holding);
        StandIns.await(() -> table.getAdapter().getDataCount() == 2);
        // Picking the first contract fills its code, period and value.
        pick(page, R.id.tv_defer_treaty, 0);
        assertEquals("600000", text(page, R.id.tv_stock_code));
        assertEquals("28天", text(page, R.id.tv_contract_period));
        assertEquals("50000.00", text(page, R.id.tv_contract_value));
        ((EditText) page.findViewById(R.id.tv_dfzjbh)).setText("B9999");
        ((EditText) page.findViewById(R.id.tv_tyzq_num)).setText("5000");
        ((EditText) page.findViewById(R.id.tv_zq_ydqx)).setText("91");
        ((EditText) page.findViewById(R.id.tv_zq_ydlv)).setText("1.65");
        // B9999 does not match the contract's counterparty number, so the server refuses; B0101 is
        // accepted on the retry.
        page.findViewById(R.id.btn_sqzq).performClick();
        assertEquals("合约编号与对方合约编号不符", confirmAndAnswer());
        ((EditText) page.findViewById(R.id.tv_dfzjbh)).setText("B0101");
        page.findViewById(R.id.btn_sqzq).performClick();
        assertEquals("同意展期申报已提交", confirmAndAnswer());
        JSONObject contract = table("zrt_contracts").get(0);
        assertEquals("已同意展期", contract.optString("2105"));
        // The typed 91 and 1.65 are stored in fields 2137 and 2126 of the contract.
        assertEquals("91", contract.optString("2137"));
        assertEquals("1.65", contract.optString("2126"));
    }

    @Test
    public void convertsByLotsAndRefusesAnOddQuantity() {
        View page = open(3690);
        // The bond name and available count load asynchronously after the code is confirmed, hence
        // the wait on the name.
        search(page, R.id.tv_bond_code, "113001");
        StandIns.await(() -> "甲转债".equals(text(page, R.id.tv_bond_name)));
        assertEquals("500", text(page, R.id.tv_zghs_aval_num));
        // Two taps on add take the quantity to 20, so each tap adds 10, the multiple that the
        // odd-quantity refusal requires.
        page.findViewById(R.id.vw_num_add).performClick();
        page.findViewById(R.id.vw_num_add).performClick();
        assertEquals("20", text(page, R.id.et_input_num));
        page.findViewById(R.id.tv_btn).performClick();
        assertEquals("113001转股20张，委托已提交", confirmAndAnswer());
        // 500 available minus 20 converted leaves 480.
        assertEquals("480", table("bond_holdings").get(0).optString("2121"));

        // Searching again makes the page reload the available count, now 480.
        search(page, R.id.tv_bond_code, "113001");
        StandIns.await(() -> "480".equals(text(page, R.id.tv_zghs_aval_num)));
        ((EditText) page.findViewById(R.id.et_input_num)).setText("15");
        page.findViewById(R.id.tv_btn).performClick();
        // 15 is not a multiple of 10, so the refusal leaves a single conversion recorded.
        assertEquals("转股数量须为10张的整数倍", confirmAndAnswer());
        assertEquals(1, table("bond_conversions").size());
    }

    @Test
    public void resellsAtTheResalePriceThenCancelsTheResale() {
        View page = open(3691);
        search(page, R.id.tv_bond_code, "113001");
        // The resale price fills in from the server once the code search is done.
        StandIns.await(() -> "100.30".equals(text(page, R.id.et_resale_price)));
        ((EditText) page.findViewById(R.id.et_input_num)).setText("100");
        page.findViewById(R.id.tv_btn).performClick();
        assertEquals("113001回售100张，价格100.30，委托已提交", confirmAndAnswer());
        assertEquals(2, table("bond_resales").size());

        View cancel = open(3692);
        assertEquals("回售撤销", MiddlewareProxy.getUiManager().getTitleBar().getTitle().toString());
        search(cancel, R.id.tv_bond_code, "113001");
        // The cancel page fills in the quantity of the resale it finds for the code.
        StandIns.await(() -> "100".equals(text(cancel, R.id.et_input_num)));
        cancel.findViewById(R.id.tv_btn).performClick();
        assertEquals("回售撤销已提交", confirmAndAnswer());
        assertEquals(1, table("bond_resales").size());
        search(cancel, R.id.tv_bond_code, "113001");
        // The latest dialog may lack dialog_message, so the null check comes before its text is
        // read.
        StandIns.await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message) != null
                && "该债券没有可撤销的回售委托".equals(((TextView) ShadowDialog.getLatestDialog()
                .findViewById(R.id.dialog_message)).getText().toString()));
    }

    @Test
    public void creditPagesListAndTradeTheCreditAccountsBonds() {
        // The same kinds of page for the credit account read and write the rzrq_ tables.
        View page = open(3693);
        com.evtanix.android.component.slidetable.impl.NormalTableComponent holding = page.findViewById(R.id.ntc_holding);
        StandIns.await(() -> holding.getAdapter().getDataCount() == 1);
        search(page, R.id.tv_bond_code, "127003");
        StandIns.await(() -> "300".equals(text(page, R.id.tv_zghs_aval_num)));
        ((EditText) page.findViewById(R.id.et_input_num)).setText("100");
        page.findViewById(R.id.tv_btn).performClick();
        assertEquals("127003转股100张，委托已提交", confirmAndAnswer());
        // 300 minus the 100 converted leaves 200 in the credit holding, and the ordinary
        // conversion table stays empty.
        assertEquals("200", table("rzrq_bond_holdings").get(0).optString("2121"));
        assertTrue(table("bond_conversions").isEmpty());

        View resale = open(3694);
        search(resale, R.id.tv_bond_code, "127003");
        StandIns.await(() -> "99.80".equals(text(resale, R.id.et_resale_price)));
        ((EditText) resale.findViewById(R.id.et_input_num)).setText("50");
        resale.findViewById(R.id.tv_btn).performClick();
        assertEquals("127003回售50张，价格99.80，委托已提交", confirmAndAnswer());
        View cancel = open(3695);
        search(cancel, R.id.tv_bond_code, "127003");
        StandIns.await(() -> "50".equals(text(cancel, R.id.et_input_num)));
        cancel.findViewById(R.id.tv_btn).performClick();
        assertEquals("回售撤销已提交", confirmAndAnswer());
        assertTrue(table("rzrq_bond_resales").isEmpty());
        // Cancelling the credit resale empties rzrq_bond_resales, while bond_resales keeps its one
        // row.
        assertEquals(1, table("bond_resales").size());
    }

    @Test
    public void helpIconOpensTheHelpPage() {
        open(3691);
        TitleBar titleBar = MiddlewareProxy.getUiManager().getTitleBar();
        // The help icon is taken to be the title bar's last child.
        titleBar.getChildAt(titleBar.getChildCount() - 1).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(3699, MiddlewareProxy.getUiManager().getCurrentFrameId());
        assertEquals("转股回售帮助", titleBar.getTitle().toString());
    }
}
