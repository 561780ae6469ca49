/*
 * Logs in through the trading login form and checks what the first page loads: the ad banner with
 * its rotation, browser page and exposure stat; the flag config, filled from the asset and the
 * server and written to wtflag.txt; and the account data cache kept on disk per user.
 * freshLoginState clears MainDataManager and the login flag and sets user u1 before each test.
 * loginToFirstPage starts the activity, submits account 880001 and waits for frame 2601.
 */
package com.evtanix.android.weituo.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.evtanix.android.component.CommonBrowserLayout;
import com.evtanix.android.weituo.data.WTCDLBDataItem;
import com.evtanix.android.weituo.data.WTZHZCDataItem;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.Hexin;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.R;
import com.evtanix.plat.android.StandIns;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.TimeUnit;

import unnamed.BackAction;
import unnamed.MainDataManager;
import unnamed.UserInfo;
import unnamed.WeituoDataCache;
import unnamed.WtFlagConfig;

@RunWith(RobolectricTestRunner.class)
public class WeituoBannerAndFlagsTest {

    @Rule
    public StandIns standIns = new StandIns();

    @Before
    public void freshLoginState() {
        MainDataManager.getInstance().clear();
        MiddlewareProxy.getmRuntimeDataManager().setLoginSucceeded(false);
        // Each test runs as user u1, whose id appears in the stat query and in the cache file
        // names.
        MiddlewareProxy.setUserInfo(new UserInfo("u1", "13800000001", "13800000001", false));
    }

    private static View page() {
        return MiddlewareProxy.getUiManager().getCurPage().view;
    }

    private static void loginToFirstPage() {
        Robolectric.buildActivity(Hexin.class).setup();
        // Typing waits until yybNameView has text; the 50 ms looper step after the click runs
        // delayed work before the wait for frame 2601.
        StandIns.await(() -> ((WeituoLogin) page().findViewById(R.id.weituo_login)).yybNameView.getText().length() > 0);
        WeituoLogin login = (WeituoLogin) page().findViewById(R.id.weituo_login);
        login.accountEdit.setText("880001");
        login.passwordEdit.setText("111111");
        login.findViewById(R.id.login_button).performClick();
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        StandIns.await(() -> MiddlewareProxy.getUiManager().getCurrentFrameId() == 2601);
    }

    @Test
    public void theBannerShowsTheServersAdsOpensOneInTheBrowserAndReportsItsExposure() throws Exception {
        loginToFirstPage();
        AdYYBListView banner = page().findViewById(R.id.ad_banner);
        StandIns.await(() -> banner.getVisibility() == View.VISIBLE);
        assertEquals(2, banner.getViewPager().getAdapter().getCount());
        // With 2 ads, each 6-second looper step moves the pager one page: 0 to 1, then wrapping
        // from 1 back to 0.
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        assertEquals(1, banner.getViewPager().getCurrentItem());
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        assertEquals(0, banner.getViewPager().getCurrentItem());
        // Clicking ad 0 opens browser frame 2804, loading the link served for that ad.
        banner.getViewPager().getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(2804, MiddlewareProxy.getUiManager().getCurrentFrameId());
        assertEquals("http://127.0.0.1:18603/yunying/kaihu",
                shadowOf(((CommonBrowserLayout) page()).getBrowser()).getLastLoadedUrl());
        assertTrue(StandIns.page("http://127.0.0.1:18603/yunying/kaihu").contains("<h1>开户有礼</h1>"));
        MiddlewareProxy.executorAction(new BackAction(1));
        ShadowLooper.idleMainLooper();
        // The stat request is awaited only after going back; the test fixes just its prefix,
        // carrying the ad id and client_userid=u1, and its package-name suffix.
        StandIns.await(() -> !standIns.web.statRequests().isEmpty());
        String stat = standIns.web.statRequests().get(0);
        assertTrue(stat, stat.startsWith("/stat/ad?id=adm_yunying_yyb_ad_1&ld=mobile&fid=adm_yyb_ad_1,adm_all&client_userid=u1&"));
        assertTrue(stat, stat.endsWith("&packagename=com.evtanix.plat.android"));
    }

    @Test
    public void theFlagsComeFromTheAssetThenTheServerAndRefreshOnceMoreAfterInstallOnly() throws Exception {
        loginToFirstPage();
        WtFlagConfig flags = MiddlewareProxy.getWtFlagConfig();
        File cache = new File(HexinApplication.getInstance().getCacheDir(), "wtflag.txt");
        // The wait needs both the written cache file and rz support for 128, as set by the server
        // reply.
        StandIns.await(() -> cache.exists() && flags.isRzSupported("128"));
        assertTrue(flags.isHistorySupported("any"));
        assertTrue(flags.isZhanghuFenxiSupported("128"));
        assertFalse(flags.isZhanghuFenxiSupported("all"));

        // After the server's hkus_surport_rz_list is emptied, a new config first answers from what
        // loadConfig reads locally, still supporting 128, and drops 128 only once its refresh
        // comes back.
        standIns.web.setWtFlag("hkus_surport_rz_list");
        WtFlagConfig afterInstall = new WtFlagConfig();
        afterInstall.loadConfig();
        assertTrue(afterInstall.isRzSupported("128"));
        StandIns.await(() -> !afterInstall.isRzSupported("128"));

        // Once the server lists 128 again, a third config still does not support it after 300 ms
        // and an idle.
        standIns.web.setWtFlag("hkus_surport_rz_list", "128");
        WtFlagConfig sameDay = new WtFlagConfig();
        sameDay.loadConfig();
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertFalse(sameDay.isRzSupported("128"));
    }

    @Test
    public void theAccountsDataIsCachedPerUserAndTypeAndAChangedCancelListBlocksReads() throws Exception {
        loginToFirstPage();
        File dir = new File(HexinApplication.getInstance().getCacheDir(), "wt_cache");
        // Cache file names join user, item type, 128 and account: types 2 and 1 for u1 and 880001.
        StandIns.await(() -> new File(dir, "u1_2_128_880001").exists() && new File(dir, "u1_1_128_880001").exists());
        // The sleep gives writes still running when the files appear time to finish before they
        // are read back.
        Thread.sleep(200);
        WeituoDataCache restored = new WeituoDataCache(MainDataManager.getInstance().getCurrentLoginState());
        restored.loadFromDisk();
        // Item 2 read back from disk is a map holding the total asset value.
        assertTrue(restored.getItem(2).getContent().toString(), ((java.util.Map<?, ?>) restored.getItem(2).getContent()).containsValue("125000.00"));

        // A changed WTCDLBDataItem makes updateItem return true and getItem(1) return null; a
        // WTZHZCDataItem makes it return false but still replaces item 2's content.
        assertTrue(restored.updateItem(new WTCDLBDataItem("order 1")));
        assertEquals(null, restored.getItem(1));
        assertFalse(restored.updateItem(new WTZHZCDataItem("assets")));
        assertEquals("assets", restored.getItem(2).getContent());
    }
}
