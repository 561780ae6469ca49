/*
 * Robolectric tests for the trading login page inside the Hexin activity, plus direct calls on the
 * trade server handler exposed by the StandIns rule. Before each test, the @Before method clears
 * every stored login state, marks the runtime as logged out and installs a user with a mobile
 * number. The loginPage helper finds the WeituoLogin view on whatever page is current. The login
 * helper fills that page and submits it, and dialogText reads the latest dialog. Tests mostly poll
 * with StandIns.await instead of fixed waits, since the branch list, the server replies and the
 * frame changes all arrive asynchronously.
 */
package com.evtanix.android.weituo.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import unnamed.Action;
import unnamed.LoginState;
import unnamed.MainDataManager;
import unnamed.PageNavigator;
import unnamed.PreferenceUtils;
import unnamed.UserInfo;

@RunWith(RobolectricTestRunner.class)
public class WeituoLoginTest {

    @Rule
    public StandIns standIns = new StandIns();

    @Before
    public void freshLoginState() {
        // Starts every test with no logged-in accounts, so checks such as
        // getLoginStates().isEmpty() and size() == 2 count only this test's logins.
        MainDataManager.getInstance().clear();
        MiddlewareProxy.getmRuntimeDataManager().setLoginSucceeded(false);
        // The app user as the phone login leaves it.
        MiddlewareProxy.setUserInfo(new UserInfo("u1", "13800000001", "13800000001", false));
    }

    private static WeituoLogin loginPage() {
        // Looked up again on every call, so after a navigation it returns the new page's view
        // rather than a stale one.
        View page = MiddlewareProxy.getUiManager().getCurPage().view;
        return (WeituoLogin) page.findViewById(R.id.weituo_login);
    }

    /** Waits for the branch list, then logs in from the trading entry frame shown on top. */
    private static void login(String account, String password) {
        // A non-empty branch name shows the branch list has arrived; the first test expects it to
        // read 总部营业部.
        StandIns.await(() -> loginPage().yybNameView.getText().length() > 0);
        WeituoLogin page = loginPage();
        page.accountEdit.setText(account);
        page.passwordEdit.setText(password);
        // Keeping the remember box checked is what puts the account into the dropdown tested
        // later.
        page.rememberCheck.setChecked(true);
        page.findViewById(R.id.login_button).performClick();
        // Running the main looper 50 ms ahead lets delayed posts from the click, such as the 10 ms
        // login start, execute.
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
    }

    private static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Returns null when no dialog exists or the latest one was dismissed, so await predicates
        // compare with the literal on the left.
        return dialog == null || !dialog.isShowing() ? null
                : ((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString();
    }

    @Test
    public void logsInFromTheTradingEntryAndLandsOnTheDefaultTradingFrame() {
        Robolectric.buildActivity(Hexin.class).setup();
        StandIns.await(() -> loginPage().yybNameView.getText().length() > 0);
        assertEquals("总部营业部", loginPage().yybNameView.getText().toString());
        assertEquals("普通账户", ((TextView) loginPage().findViewById(R.id.account_type)).getText().toString());
        login("880001", "111111");
        // Success is judged by reaching frame 2601 rather than by a dialog.
        StandIns.await(() -> MiddlewareProxy.getUiManager().getCurrentFrameId() == 2601);
        assertTrue(MiddlewareProxy.getmRuntimeDataManager().isWeituoLoggedIn());
        assertEquals("880001", MainDataManager.getInstance().getCurrentLoginState().getAccountId());
        assertEquals("普通账户", MainDataManager.getInstance().getCurrentLoginState().getLabel());
    }

    @Test
    public void aWrongPasswordShowsTheServersErrorAndStaysOnTheLogin() {
        Robolectric.buildActivity(Hexin.class).setup();
        login("880001", "999999");
        StandIns.await(() -> "交易密码错误".equals(dialogText()));
        // A rejected login leaves the app on frame 2602 and records no login state.
        assertEquals(2602, MiddlewareProxy.getUiManager().getCurrentFrameId());
        assertTrue(MainDataManager.getInstance().getLoginStates().isEmpty());
        // Nothing typed: the page's own error, no request.
        ShadowDialog.getLatestDialog().dismiss();
        // Only the account is cleared; the password from the failed attempt stays. The empty field
        // alone triggers the page's own input error.
        loginPage().accountEdit.setText("");
        loginPage().findViewById(R.id.login_button).performClick();
        // Without a time argument, only tasks already due run, which is enough for a synchronous
        // dialog.
        ShadowLooper.idleMainLooper();
        assertEquals(loginPage().getResources().getString(R.string.weituo_login_input_error), dialogText());
    }

    @Test
    public void aUserWithoutAMobileLogsInWithTheOneBoundToHisNameAndAnUnboundOneIsAskedToBindOne() {
        Robolectric.buildActivity(Hexin.class).setup();
        // This user has no mobile, and the server finds none bound to trader_wu, so login is
        // refused with the bind prompt.
        MiddlewareProxy.setUserInfo(new UserInfo("u8", "trader_wu", null, false));
        login("880001", "111111");
        StandIns.await(() -> "您的账号尚未绑定手机号，请先绑定手机号再登录交易".equals(dialogText()));
        ShadowDialog.getLatestDialog().dismiss();
        // A second user without a mobile. For trader_li the bound mobile 13900000001 is fetched
        // first, and the login then proceeds.
        MiddlewareProxy.setUserInfo(new UserInfo("u9", "trader_li", null, false));
        login("880001", "111111");
        // the login starts 10 ms after the bound mobile came back
        StandIns.await(() -> MiddlewareProxy.getUserInfo().getMobile() != null);
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        StandIns.await(() -> MiddlewareProxy.getUiManager().getCurrentFrameId() == 2601);
        assertEquals("13900000001", MiddlewareProxy.getUserInfo().getMobile());
        // The fetched mobile is also persisted in preferences under the user id u9.
        assertEquals("13900000001", PreferenceUtils.getString(RuntimeEnvironment.getApplication(), "sp_userinfo_mobile_record", "u9"));
    }

    @Test
    public void theSavedAccountIsInTheDropdownAfterALoginAndCanBeRemoved() {
        Robolectric.buildActivity(Hexin.class).setup();
        login("880001", "111111");
        StandIns.await(() -> MiddlewareProxy.getUiManager().getCurrentFrameId() == 2601);
        // Returns to frame 2602 while still logged in; loginPage now finds the freshly built login
        // page.
        MiddlewareProxy.executorAction(new Action(1, 2602));
        StandIns.await(() -> loginPage().yybNameView.getText().length() > 0);
        WeituoLogin page = loginPage();
        // The remembered account is prefilled into the account field.
        assertEquals("880001", page.accountEdit.getText().toString());
        WeituoLogin.AccountAdapter adapter = WeituoLogin.getAccountAdapter(page);
        assertEquals(1, adapter.getCount());
        // A null convertView forces a new row; the ListView parent is only there for inflation.
        View row = adapter.getView(0, null, new ListView(page.getContext()));
        assertEquals("880001", ((TextView) row.findViewById(R.id.cache_account)).getText().toString());
        // Removing the cached account empties both the dropdown and the account field.
        row.findViewById(R.id.cache_remove).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(0, adapter.getCount());
        assertEquals("", page.accountEdit.getText().toString());
    }

    @Test
    public void theAccountSwitchDialogListsTwoLoggedInAccountsAndSwitches() {
        Robolectric.buildActivity(Hexin.class).setup();
        login("880001", "111111");
        StandIns.await(() -> MiddlewareProxy.getUiManager().getCurrentFrameId() == 2601);
        // A second account logs in from the login page while the first stays logged in, giving two
        // login states.
        MiddlewareProxy.executorAction(new Action(1, 2602));
        login("880002", "222222");
        StandIns.await(() -> MainDataManager.getInstance().getLoginStates().size() == 2
                && MiddlewareProxy.getUiManager().getCurrentFrameId() == 2601);

        // navigate(null) is expected to return true and open the account switch dialog; findList
        // then digs its ListView out of the decor view.
        assertTrue(PageNavigator.getInstance().navigate(null));
        ListView list = findList(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertEquals(2, list.getAdapter().getCount());
        View first = list.getAdapter().getView(0, null, list);
        // Account 880001 is shown masked as 88*001, keeping the first two and last three digits,
        // after its label.
        assertEquals("普通账户：88*001", ((TextView) first.findViewById(unnamed.R.id.account_stock)).getText().toString());
        // Kept so the await can detect that the first state was replaced by a new object on
        // re-login.
        LoginState before = MainDataManager.getInstance().getLoginStates().get(0);
        list.performItemClick(first, 0, 0);
        // The switch logs the account in again with its session key.
        StandIns.await(() -> MainDataManager.getInstance().getCurrentLoginState() != before
                && "880001".equals(MainDataManager.getInstance().getCurrentLoginState().getAccountId()));
        // Switching replaces a state in place; it does not add a third.
        assertEquals(2, MainDataManager.getInstance().getLoginStates().size());
        assertEquals(2601, MiddlewareProxy.getUiManager().getCurrentFrameId());
    }

    @Test
    public void theServerLogsInByPasswordOrByTheConnectionsSessionKeyOnly() throws Exception {
        // Holds the session keys of one connection, keyed by account id.
        Map<String, String> sessions = new HashMap<>();
        // CRLF-separated key=value lines; the two %s slots take the account and then the password.
        String login = "reqctrl=2020\r\nctrlcount=3\r\nctrlid_0=36609\r\nctrlvalue_0=总部营业部"
                + "\r\nctrlid_1=36698\r\nctrlvalue_1=%s\r\nctrlid_2=36699\r\nctrlvalue_2=%s";
        JSONObject ok = standIns.trade.handle(request(String.format(login, "880001", "111111")), sessions);
        assertEquals("resource", ok.getString("type"));
        // A successful login stores the new session key in the map and returns it in the data
        // text.
        String session = sessions.get("880001");
        assertTrue(ok.getString("data").contains("session=" + session));
        // The same key sent in place of the password works on the connection that owns the map.
        assertEquals("resource", standIns.trade.handle(request(String.format(login, "880001", session)), sessions)
                .getString("type"));
        // A fresh map stands for another connection, so the same key is rejected with id 3046 and
        // the password error.
        JSONObject otherConnection = standIns.trade.handle(request(String.format(login, "880001", session)), new HashMap<>());
        assertEquals(3046, otherConnection.getInt("id"));
        assertEquals("交易密码错误", otherConnection.getString("content"));
        JSONObject unknown = standIns.trade.handle(request(String.format(login, "880999", "111111")), sessions);
        assertEquals("资金账号不存在", unknown.getString("content"));
    }

    private static JSONObject request(String text) throws Exception {
        // Wraps the text in the same frame 2602, page 1803, instance 1 envelope for every call.
        return new JSONObject().put("frame", 2602).put("page", 1803).put("instance", 1).put("text", text);
    }

    /**
     * Depth-first search returning the first ListView found, or null when the tree has none.
     */
    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        // The instanceof test sits in the loop condition, so a leaf view ends the loop before any
        // cast.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView found = findList(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
