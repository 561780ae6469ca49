/*
 * Robolectric tests of the user centre tab. Before each test, a logged-out Hexin activity is built
 * and its third tab clicked, which must show frame 2290. Tests click rows of its five-row list,
 * the login and share headers and the title bar tabs. They then check the current frame, the page
 * count, the started intents and dialogs. Row clicks use performItemClick with an adapter view,
 * while tap sends real down and up events so that the list's own hit testing picks the row.
 */
package com.evtanix.android.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;
import android.widget.TextView;

import com.evtanix.android.view.TabWidget;
import com.evtanix.android.view.TitleBar;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.Hexin;
import com.evtanix.plat.android.R;
import com.evtanix.plat.android.StandIns;
import com.evtanix.plat.android.meigukaihu.MeiguKaihuActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.TimeUnit;

import unnamed.UiManager;
import unnamed.UserInfo;

@RunWith(RobolectricTestRunner.class)
public class UserCenterTest {

    @Rule
    public StandIns standIns = new StandIns();

    private Hexin hexin;
    private UiManager ui;

    @Before
    public void openTheUserCentreTab() {
        // Logged out first, so the login header leads to frame 2602 rather than the logout dialog.
        MiddlewareProxy.setUserInfo(null);
        hexin = Robolectric.buildActivity(Hexin.class).setup().get();
        ui = MiddlewareProxy.getUiManager();
        TabWidget tabs = hexin.findViewById(R.id.tab_widget);
        // getChildAt(2) is the third tab, and the assertion makes every test start on frame 2290.
        tabs.getChildAt(2).performClick();
        assertEquals(2290, ui.getCurrentFrameId());
    }

    @Test
    public void aMenuEntryOpensItsFrameAndTheFirstOpensItsAddress() {
        ListView list = hexin.findViewById(android.R.id.list);
        assertEquals(5, list.getAdapter().getCount());
        TextView row = list.getAdapter().getView(2, null, list).findViewById(R.id.title_view);
        assertEquals(hexin.getString(R.string.user_center_weituo), row.getText().toString());
        // Each click passes an id one below the position: 2 with 1 here, then 1 with 0 and 3 with
        // 2 below.
        list.performItemClick(list.getAdapter().getView(2, null, list), 2, 1);
        assertEquals(2602, ui.getCurrentFrameId());
        // The entry stacks a second page on frame 2602, so back returns to the list.
        assertEquals(2, ui.getPageCount());

        hexin.onBackPressed();
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 0);
        Intent browse = shadowOf(hexin.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browse.getAction());
        // Row 1 opens the first entry of user_center_listview_openurl in a view intent started
        // from the application.
        assertEquals(hexin.getResources().getStringArray(R.array.user_center_listview_openurl)[0], browse.getDataString());
    }

    private static void tap(View view, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, y, 0));
        // Idles past the pressed-state time, so the click the list posts after the tap has run
        // before the frame is checked.
        ShadowLooper.idleMainLooper(ViewConfiguration.getPressedStateDuration() + 10, TimeUnit.MILLISECONDS);
    }

    @Test
    public void aTapOnTheBlankHeaderOrFooterOfTheListDoesNothing() {
        ListView list = hexin.findViewById(android.R.id.list);
        ShadowLooper.idleMainLooper();
        // Five children means every row is laid out, so getChildAt indexes 0 to 4 match the
        // positions.
        assertEquals(5, list.getChildCount());
        // Taps on rows 0 and 4 leave frame 2290 showing, while a tap on row 2 opens 2602.
        for (int i : new int[]{0, 4}) {
            tap(list, list.getChildAt(i).getTop() + list.getChildAt(i).getHeight() / 2f);
            assertEquals(2290, ui.getCurrentFrameId());
        }
        tap(list, list.getChildAt(2).getTop() + list.getChildAt(2).getHeight() / 2f);
        assertEquals(2602, ui.getCurrentFrameId());
    }

    @Test
    public void theOpeningRowShowsTheBranchListUnderTabsAndTheGangmeiTabOpensTheUsOpening() throws Exception {
        ListView list = hexin.findViewById(android.R.id.list);
        // Row 3 opens frame 2603, whose WebView loads trader_list_url; the test then fetches that
        // address itself and expects code 200 with an HTML page.
        list.performItemClick(list.getAdapter().getView(3, null, list), 3, 2);
        assertEquals(2603, ui.getCurrentFrameId());
        String url = hexin.getString(R.string.trader_list_url);
        assertEquals(url, shadowOf((android.webkit.WebView) hexin.findViewById(R.id.browser)).getLastLoadedUrl());
        HttpURLConnection page = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(200, page.getResponseCode());
        assertTrue(page.getContentType().startsWith("text/html"));

        TitleBar bar = hexin.findViewById(R.id.title_bar);
        TextView gangmei = bar.findViewById(R.id.gangmei_tab);
        // The gangmei tab is shown next to the yingyebu tab titled weituo_title_yingyebu; clicking
        // it starts MeiguKaihuActivity, and back returns to 2290.
        assertTrue(gangmei.isShown());
        assertEquals(hexin.getString(R.string.weituo_title_yingyebu), ((TextView) bar.findViewById(R.id.yingyebu_tab)).getText().toString());
        gangmei.performClick();
        assertEquals(MeiguKaihuActivity.class.getName(), shadowOf(hexin).getNextStartedActivity().getComponent().getClassName());
        hexin.onBackPressed();
        assertEquals(2290, ui.getCurrentFrameId());
    }

    @Test
    public void theLoginHeaderLogsInALoggedOutUserAndOffersLogoutToALoggedInOne() {
        hexin.findViewById(R.id.login).performClick();
        assertEquals(2602, ui.getCurrentFrameId());
        hexin.onBackPressed();

        // With this user set, the same header opens the logout dialog, and OK closes it, leaves a
        // temporary user and keeps frame 2290.
        MiddlewareProxy.setUserInfo(new UserInfo("13800000000", "13800000000", "13800000000", false));
        hexin.findViewById(R.id.login).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(hexin.getString(R.string.logout_dialog_text), ((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString());
        dialog.findViewById(R.id.ok_btn).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(MiddlewareProxy.isUserInfoTemp());
        assertEquals(2290, ui.getCurrentFrameId());
    }

    @Test
    public void shareOpensTheShareSheet() {
        hexin.findViewById(R.id.share).performClick();
        // Share starts a chooser whose wrapped send intent has text beginning with
        // web_share_summary.
        Intent chooser = shadowOf(hexin).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith(hexin.getString(R.string.web_share_summary)));
    }
}
