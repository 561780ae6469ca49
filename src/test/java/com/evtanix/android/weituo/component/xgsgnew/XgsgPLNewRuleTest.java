/*
 * Robolectric tests for the new-stock subscription page opened at frame 3846, checked against the
 * trade server's tables. The open helper sets the login flag, then starts the activity and
 * navigates. It waits until three stock rows and the quota text have loaded, then lays the rows
 * out so they can be reached by index. The awaitDialog helper polls for the latest showing dialog
 * with a given title, because confirm, result and tip dialogs appear one after another.
 */
package com.evtanix.android.weituo.component.xgsgnew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.Hexin;
import com.evtanix.plat.android.R;
import com.evtanix.plat.android.StandIns;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import unnamed.Action;

@RunWith(RobolectricTestRunner.class)
public class XgsgPLNewRuleTest {

    @Rule
    public StandIns standIns = new StandIns();

    /** Opens the page by its frame id and waits for today's stocks and the quota. */
    private ListView open(boolean loggedIn) {
        // Set before the activity is built, so the page sees the flag when it opens.
        MiddlewareProxy.getmRuntimeDataManager().setLoginSucceeded(loggedIn);
        Robolectric.buildActivity(Hexin.class).setup();
        MiddlewareProxy.executorAction(new Action(1, 3846));
        View page = MiddlewareProxy.getUiManager().getCurPage().view;
        ListView list = page.findViewById(R.id.list);
        TextView quota = page.findViewById(R.id.tv_sged);
        // The rows and the quota load separately; both must be present before rows are touched.
        StandIns.await(() -> list.getAdapter().getCount() == 3 && quota.length() > 0);
        assertEquals("沪市12000股，深市8000股", quota.getText().toString());
        // Lays out the adapter's rows, so getChildAt returns real views; the first test calls it
        // again after the list refreshes.
        shadowOf(list).populateItems();
        return list;
    }

    private static Dialog awaitDialog(String title) {
        StandIns.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && title.equals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_title)).getText().toString()));
        return ShadowDialog.getLatestDialog();
    }

    private static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString();
    }

    @Test
    public void twoChosenStocksAreSubscribedAndTheResultShows() throws Exception {
        ListView list = open(true);
        list.getChildAt(0).findViewById(R.id.xgsg_check).performClick();
        list.getChildAt(1).findViewById(R.id.xgsg_check).performClick();
        // Once checked, a row shows its limit and its unit: 10000 shares in units of 1000.
        assertEquals("可申购10000股(申购单位1000股)",
                ((TextView) list.getChildAt(0).findViewById(R.id.xgsg_tip)).getText().toString());
        View subscribe = MiddlewareProxy.getUiManager().getCurPage().view.findViewById(R.id.btnSubscribe);
        subscribe.performClick();
        // Submitting checked rows with no counts gives a toast and no dialog.
        assertEquals("申购数量有误，请重新输入。", ShadowToast.getTextOfLatestToast());

        ((EditText) list.getChildAt(0).findViewById(R.id.xgsg_count)).setText("5000");
        ((EditText) list.getChildAt(1).findViewById(R.id.xgsg_count)).setText("6000");
        // 5000 is a multiple of the 1000 unit and below the 10000 limit of the first row.
        subscribe.performClick();
        awaitDialog("新股申购确认").findViewById(R.id.ok_btn).performClick();

        Dialog result = awaitDialog("新股申购结果");
        // One line per order, joined by newlines in list order.
        assertEquals("732901申购5000股，委托已提交\n301901申购6000股，委托已提交", message(result));
        List<JSONObject> orders = standIns.trade.table("ipo_orders");
        assertEquals(2, orders.size());
        // Both orders reach the ipo_orders table in submit order, each with its own 2106 value.
        assertEquals("A000012345", orders.get(0).getString("2106"));
        assertEquals("0000067890", orders.get(1).getString("2106"));
        result.findViewById(R.id.ok_btn).performClick();
        StandIns.await(() -> !result.isShowing());
        shadowOf(list).populateItems();
        // After the result is closed, the list reloads and the first row's tip is hidden again.
        assertTrue(list.getChildAt(0).findViewById(R.id.xgsg_tip).getVisibility() == View.GONE);
    }

    @Test
    public void aOneKeySubmitWithNoQuotaLeftGetsTheServersRefusal() throws Exception {
        open(true);
        // Zeroing column 2121 after the page loaded changes only the server's data, so the refusal
        // comes from the server.
        for (JSONObject row : standIns.trade.table("ipo_quota")) {
            row.put("2121", "0");
        }
        ViewGroup titleBar = MiddlewareProxy.getUiManager().getTitleBar();
        // The one-key button is the last child of the title bar.
        View oneKey = titleBar.getChildAt(titleBar.getChildCount() - 1);
        assertEquals("一键申购", ((TextView) oneKey).getText().toString());
        oneKey.performClick();
        Dialog confirm = awaitDialog("一键申购确认");
        // The confirm text lists every stock, including the third, 002999, with 8000 shares.
        assertTrue(((TextView) confirm.findViewById(R.id.content)).getText().toString().contains("新股丙\t002999\t申购数量：8000股"));
        confirm.findViewById(R.id.ok_btn).performClick();

        Dialog tip = awaitDialog("提示");
        // Each refused code gets its own line, and nothing is written to ipo_orders.
        assertEquals("732901：申购额度不足\n301901：申购额度不足\n002999：申购额度不足", message(tip));
        assertEquals(0, standIns.trade.table("ipo_orders").size());
    }

    @Test
    public void notLoggedInGoesToTheLoginFrame() {
        MiddlewareProxy.getmRuntimeDataManager().setLoginSucceeded(false);
        Robolectric.buildActivity(Hexin.class).setup();
        // Without a login, opening the page shows a toast and lands on frame 2602 instead.
        MiddlewareProxy.executorAction(new Action(1, 3846));
        StandIns.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("请先登录交易账户", ShadowToast.getTextOfLatestToast());
        assertEquals(2602, MiddlewareProxy.getUiManager().getCurrentFrameId());
    }
}
