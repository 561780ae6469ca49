/*
 * Exercises four market widgets on their own on the launched activity: the slide table, the trade
 * login tip, the price alert quote block and the sales search box. launch installs a UiManager
 * that only adds actions to sent, so any navigation a widget starts is recorded for checking
 * rather than performed. Each widget is built or inflated directly and attached to the content
 * root. ShadowLooper.idleMainLooper runs the work the widgets post to the main thread before
 * results are checked.
 */
package com.evtanix.android.component.slidetable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evtanix.android.component.PrewarningHangqingContainer;
import com.evtanix.android.component.PreciousMetalHangqing;
import com.evtanix.android.component.NormalHangqingWarning;
import com.evtanix.android.component.PrewraningAddCondition;
import com.evtanix.android.component.SalesEdit;
import com.evtanix.android.component.hangqing.HangQingGgtLoginTip;
import com.evtanix.android.component.slidetable.widget.SlideTableView;
import com.evtanix.android.component.slidetable.widget.adapter.SlideTableAdapter;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.Hexin;
import com.evtanix.plat.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import unnamed.Action;
import unnamed.BaseAction;
import unnamed.ColumnInfo;
import unnamed.DataColumnInfo;
import unnamed.DataTableModel;
import unnamed.UiManager;

@RunWith(RobolectricTestRunner.class)
public class MarketWidgetsTest {

    /**
     * Receives every action sent after launch, because the recording UiManager is installed before
     * any test step.
     */
    private final List<BaseAction> sent = new ArrayList<>();

    private Hexin launch() {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Hexin hexin = Robolectric.buildActivity(Hexin.class, intent).setup().get();
        MiddlewareProxy.setHexin(hexin, new UiManager(hexin) {
            @Override
            public void executeAction(BaseAction action) {
                sent.add(action);
            }
        });
        return hexin;
    }

    /**
     * Collects visible TextViews depth first, each before its children. It returns out so the call
     * can sit inline in an assertion.
     */
    private static List<String> texts(View view, List<String> out) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            out.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts(((ViewGroup) view).getChildAt(i), out);
        }
        return out;
    }

    @Test
    public void slideTableShowsTheModelsRowsAndARowClickReachesItsListener() {
        Hexin hexin = launch();
        SlideTableView table = new SlideTableView(hexin);
        hexin.getContentRoot().addView(table, new ViewGroup.LayoutParams(1080, 800));
        table.setAdapter(new SlideTableAdapter());
        // Three display columns. The third lists two ids, matching the model's last two columns,
        // and the expected text below shows the values of both in each row.
        List<ColumnInfo> columns = Arrays.asList(
                new DataColumnInfo(new String[]{"名称"}, new int[]{55}),
                new DataColumnInfo(new String[]{"现价"}, new int[]{10}),
                new DataColumnInfo(new String[]{"涨幅"}, new int[]{34818, 4}));
        table.setColumnInfoList(columns);
        int[] clicked = {-1};
        table.setOnItemClickListener(position -> clicked[0] = position);
        table.setTableModelAndNotify(new DataTableModel(new int[]{55, 10, 34818, 4},
                new String[][]{{"银行", "1023.56", "1.25", "881155"}, {"证券", "1532.08", "-0.86", "881157"}}, null));
        // Lets the RecyclerView run its pending adapter update and layout before the rows are
        // read.
        ShadowLooper.idleMainLooper();

        List<String> shown = texts(table, new ArrayList<>());
        // Header texts come first, then each row's four values in model order.
        assertEquals(Arrays.asList("名称", "现价", "涨幅", "银行", "1023.56", "1.25", "881155",
                "证券", "1532.08", "-0.86", "881157"), shown);
        // Clicks the row view bound to adapter position 1, the second row; the listener must
        // receive that position.
        table.getRecycleView().findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(1, clicked[0]);

        // A null model empties the adapter, and once the looper has run, no row views are left.
        table.setTableModelAndNotify(null);
        ShadowLooper.idleMainLooper();
        assertTrue(table.getAdapter().isDataEmpty());
        assertEquals(0, table.getRecycleView().getChildCount());
    }

    @Test
    public void loginTipShowsUntilATradeLoginOrTodaysLoginRecord() {
        Hexin hexin = launch();
        HangQingGgtLoginTip tip = (HangQingGgtLoginTip) LayoutInflater.from(hexin)
                .inflate(R.layout.view_hangqing_ggt_login_tip, hexin.getContentRoot(), false);
        hexin.getContentRoot().addView(tip);
        assertTrue(tip.isNeedShowTip());

        boolean[] closed = {false};
        tip.setCloseListener(() -> closed[0] = true);
        tip.findViewById(R.id.closeImg).performClick();
        assertTrue(closed[0]);
        tip.findViewById(R.id.loginBtn).performClick();
        // The close button only calls the listener and sends nothing. The login button's action is
        // the first one recorded: frame 2602 with type 0.
        assertEquals(2602, ((Action) sent.get(0)).getFrameId());
        assertEquals(0, sent.get(0).getType());

        // A successful trade login hides the tip. The flag is reset in finally so the date checks
        // below start logged out.
        MiddlewareProxy.getmRuntimeDataManager().setLoginSucceeded(true);
        try {
            assertFalse(tip.isNeedShowTip());
        } finally {
            MiddlewareProxy.getmRuntimeDataManager().setLoginSucceeded(false);
        }
        // The stored date is compared in yyyyMMdd form, and Locale.US keeps the digits ASCII.
        // commit writes at once, so an old date shows the tip again and today's date hides it.
        String today = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        hexin.getSharedPreferences("_sp_login_record_state", Context.MODE_PRIVATE).edit()
                .putString("last_weituo_login", "20000101").commit();
        assertTrue(tip.isNeedShowTip());
        hexin.getSharedPreferences("_sp_login_record_state", Context.MODE_PRIVATE).edit()
                .putString("last_weituo_login", today).commit();
        assertFalse(tip.isNeedShowTip());
    }

    @Test
    public void priceAlertBlockByMarketShowsTheQuote() {
        Hexin hexin = launch();
        PrewarningHangqingContainer container = new PrewarningHangqingContainer(hexin, null);
        // Market 41 loads the precious-metal layout. Null then loads the normal layout in its
        // place, leaving exactly one child.
        container.loadHangqingLayout("41");
        assertTrue(container.getChildAt(0) instanceof PreciousMetalHangqing);
        container.loadHangqingLayout(null);
        assertEquals(1, container.getChildCount());
        assertTrue(container.getChildAt(0) instanceof NormalHangqingWarning);
        container.resetHQData(new PrewraningAddCondition.HangqingData("银行", "881155", "1023.56", "12.6", "1.25"), 0, 0, 1);
        // The name and code share one text, and the positive change and percentage each gain a
        // plus sign.
        assertEquals(Arrays.asList("银行 881155", "1023.56", "+12.6", "+1.25"), texts(container, new ArrayList<>()));
    }

    @Test
    public void salesSearchBoxHandsItsTextToTheListenerAfterTheEdit() {
        Hexin hexin = launch();
        SalesEdit edit = new SalesEdit(hexin);
        hexin.getContentRoot().addView(edit);
        List<String> heard = new ArrayList<>();
        edit.setListener(heard::add);
        edit.setText("杭州");
        // setText alone does not reach the listener. The text arrives only when the main looper
        // runs the work the edit posted.
        assertTrue(heard.isEmpty());
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("杭州"), heard);
    }
}
