/*
 * Robolectric tests of the MyTechSetting page, opened as frame 1724 for a given user. openSettings
 * builds the Hexin activity and opens the frame, and the tests then reorder, hide or tap rows of
 * its technical-indicator list with touch events. They check four results: the rows shown,
 * TechManager's visible and invisible lists, the shared preferences written, and the log lines in
 * the standIns rule's trade data. Each test builds a fresh activity. drag and the frame opening
 * idle the main looper so that posted work has run before anything is asserted.
 */
package com.evtanix.android.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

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

import java.util.ArrayList;
import java.util.List;

import unnamed.Action;
import unnamed.TechManager;
import unnamed.UserInfo;

@RunWith(RobolectricTestRunner.class)
public class MyTechSettingTest {

    /**
     * The rule's trade data backs logged, which searches its logs table.
     */
    @Rule
    public StandIns standIns = new StandIns();

    private Hexin hexin;

    /** Starts the app and opens frame 1724 as the K-line toolbar's setting button does. */
    private ListView openSettings(UserInfo user) {
        // The user is set before the activity is built and the frame opened, so the page is
        // created for this user.
        MiddlewareProxy.setUserInfo(user);
        hexin = Robolectric.buildActivity(Hexin.class).setup().get();
        MiddlewareProxy.executorAction(new Action(1, 1724));
        // Runs what the action posted on the main looper, so the frame's list exists when it is
        // looked up.
        ShadowLooper.idleMainLooper();
        return (ListView) hexin.findViewById(R.id.list_view);
    }

    private static List<String> rows(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            // Each adapter item is a MyTechSetting.TechItem, and the list's toString gives the row
            // order as the assertions compare it.
            names.add(((MyTechSetting.TechItem) list.getItemAtPosition(i)).getName());
        }
        return names;
    }

    private static String visibleTechs() {
        StringBuilder sb = new StringBuilder();
        for (TechManager.TechNode tech : TechManager.getInstance().getVisibleTechs()) {
            // Joins names with a comma and no spaces, the same form the visible_techs preference
            // holds, so both compare to one string.
            sb.append(sb.length() > 0 ? "," : "").append(tech.getName());
        }
        return sb.toString();
    }

    /** Drags row from by its grabber onto row to, letting go at x. */
    private static void drag(ListView list, int from, int to, float x) {
        // getChildAt counts from the first row on screen, so from and to are list positions only
        // while the list sits at its top, as it does right after opening.
        View row = list.getChildAt(from);
        float y = row.getTop() + row.getHeight() / 2f;
        // The target y is the centre of row to, given rows of one height; drag(list, 3, 0, 10)
        // moves the finger from row 3's centre up to row 0's.
        float toY = list.getChildAt(to).getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // The press and the move stay at x 10, and only the release uses x: the right-quarter test
        // lets go at the width minus 5 to hide a row, while the others let go at 10 to reorder.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 10, toY, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x, toY, 0));
        // Lets the list's posted updates run so the rows read afterwards show the result.
        ShadowLooper.idleMainLooper();
    }

    private boolean logged(String line) {
        // True when any row of the logs table has exactly this text; callers poll it with
        // StandIns.await because the line can arrive after the action returns.
        return standIns.trade.table("logs").stream().anyMatch(r -> r.optString("log").equals(line));
    }

    @Test
    public void reorderedTechsAreSavedAndAppliedWhenThePageIsLeft() {
        ListView list = openSettings(new UserInfo("u1", "u1", null, false));
        // The list shows seven rows, while getVisibleTechs below also holds KLINE first, which is
        // not a row.
        assertEquals("[成交量, 成交额, MACD, KDJ, RSI, BOLL, WR]", rows(list).toString());

        // Row 3 (KDJ) dropped on row 0 goes to the top and shifts the first three rows down by
        // one.
        drag(list, 3, 0, 10);
        assertEquals("[KDJ, 成交量, 成交额, MACD, RSI, BOLL, WR]", rows(list).toString());
        // Leaving the page is what applies the order: after back, TechManager, the stored
        // preference and the log line all carry it.
        hexin.onBackPressed();

        assertEquals("KLINE,KDJ,VOL,CHENGJIAOE,MACD,RSI,BOLL,WR", visibleTechs());
        assertEquals("KLINE,KDJ,VOL,CHENGJIAOE,MACD,RSI,BOLL,WR", hexin.getSharedPreferences("sp_tech_setting",
                Context.MODE_PRIVATE).getString("visible_techs", null));
        // The log line holds the same order in lower case after its prefix, separated by ^.
        StandIns.await(() -> logged("kxian_setkxian.chu^jun^kline^kdj^vol^chengjiaoe^macd^rsi^boll^wr"));
    }

    @Test
    public void aHiddenChargeTechStaysVisibleAfterAReorder() {
        // Seeds a stored order with XIANFENG; commit writes it before the activity reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("sp_tech_setting", Context.MODE_PRIVATE).edit()
                .putString("visible_techs", "KLINE,VOL,CHENGJIAOE,XIANFENG,MACD,KDJ").commit();
        ListView list = openSettings(new UserInfo("u1", "u1", null, false));
        // Row 3 is KDJ here, so XIANFENG is not one of the rows (VOL, CHENGJIAOE, MACD, KDJ);
        // after saving it stays visible but moves to the end.
        drag(list, 3, 0, 10);
        hexin.onBackPressed();
        assertEquals("KLINE,KDJ,VOL,CHENGJIAOE,MACD,XIANFENG", visibleTechs());
    }

    @Test
    public void aRowLetGoAtTheRightQuarterIsHidden() {
        ListView list = openSettings(new UserInfo("u1", "u1", null, false));
        // A drag of row 2 onto itself, let go 5 pixels from the right edge, removes MACD from the
        // rows instead of moving it.
        drag(list, 2, 2, list.getWidth() - 5);
        assertEquals("[成交量, 成交额, KDJ, RSI, BOLL, WR]", rows(list).toString());
        hexin.onBackPressed();
        assertEquals("KLINE,VOL,CHENGJIAOE,KDJ,RSI,BOLL,WR", visibleTechs());
        // The hidden row becomes the first of the invisible list.
        assertEquals("MACD", TechManager.getInstance().getInvisibleTechs().getFirst().getName());
    }

    @Test
    public void switchesAndButtonsWriteTheirPreferences() {
        openSettings(new UserInfo("u1", "u1", null, false));
        // One click each on the three switches and the fq button; the assertions below read back
        // the values these clicks leave.
        hexin.findViewById(R.id.checkbox_dk_setting).performClick();
        hexin.findViewById(R.id.checkbox_kgap_setting).performClick();
        hexin.findViewById(R.id.checkbox_cfq_setting).performClick();
        hexin.findViewById(R.id.btn_cfq_fu).performClick();
        android.content.SharedPreferences prefs = hexin.getSharedPreferences("sp_cfq_setting", Context.MODE_PRIVATE);
        // The dk key ends with u1 from the UserInfo, so that switch is kept per user, while the
        // kgap key carries no user.
        assertEquals(1, prefs.getInt("sp_key_kline_dk_setting_u1", 0));
        assertEquals(1, prefs.getInt("sp_kgap_setting", 0));
        assertEquals(10, prefs.getInt("sp_key_cfq_setting", 0));
        assertEquals(10, MiddlewareProxy.getmRuntimeDataManager().getCfqSetting().getState());
        assertFalse(com.evtanix.plat.android.HexinApplication.getInstance().isKlineSettingOn());
        assertTrue(hexin.getSharedPreferences("_sp_addtechguid_tip", Context.MODE_PRIVATE)
                .getBoolean("kline_dk_zhibiao_tip", false));
    }

    @Test
    public void aTemporaryUserTurningDuokongIsSentToLogin() {
        // With this user, the dk switch starts the login activity instead of storing anything.
        openSettings(new UserInfo(null, null, null, true));
        hexin.findViewById(R.id.checkbox_dk_setting).performClick();
        Intent login = shadowOf(hexin).getNextStartedActivity();
        assertEquals("com.evtanix.plat.android.LoginAndRegisterActivity", login.getComponent().getClassName());
        // sp_cfq_setting stays empty, so the click wrote no preference.
        assertTrue(hexin.getSharedPreferences("sp_cfq_setting", Context.MODE_PRIVATE).getAll().isEmpty());
    }

    @Test
    public void aRowTapSavesTheOrderAndTheTopBarAppliesIt() {
        ListView list = openSettings(new UserInfo("u1", "u1", null, false));
        // Row 1 onto row 0 swaps the first two rows, giving CHENGJIAOE before VOL.
        drag(list, 1, 0, 10);
        // Tapping row 2's tech_config applies the order in memory and marks the techs as changed,
        // but visible_techs is not yet written.
        list.getChildAt(2).findViewById(R.id.tech_config).performClick();
        assertEquals("KLINE,CHENGJIAOE,VOL,MACD,KDJ,RSI,BOLL,WR", visibleTechs());
        assertTrue(MiddlewareProxy.getmRuntimeDataManager().isTechChanged());
        android.content.SharedPreferences stored = hexin.getSharedPreferences("sp_tech_setting", Context.MODE_PRIVATE);
        assertNull(stored.getString("visible_techs", null));

        // The top bar click stores the order and clears the changed flag.
        hexin.findViewById(R.id.top_layout).performClick();
        assertFalse(MiddlewareProxy.getmRuntimeDataManager().isTechChanged());
        assertEquals("KLINE,CHENGJIAOE,VOL,MACD,KDJ,RSI,BOLL,WR", stored.getString("visible_techs", null));
        assertTrue(hexin.getSharedPreferences("_sp_addtechguid_tip", Context.MODE_PRIVATE)
                .getBoolean("addtechguid_cje_tip", false));
    }
}
