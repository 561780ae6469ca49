/*
 * Robolectric tests of LoginAndRegisterActivity's phone login, registration, SMS activation and
 * register-help pages, each starting from a logged-out Hexin activity. openLogin asks
 * MiddlewareProxy to open the login screen, checks which activity was started and builds it from
 * that intent. The tests type into fields and click buttons. They then check toasts, alert
 * dialogs, the current user, the recorded names and the phone_users table in the standIns rule's
 * trade data. Work that ends later is awaited with StandIns.await, and timed waits run by idling
 * the main looper for a set time.
 */
package com.evtanix.android.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.telephony.SmsManager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.Hexin;
import com.evtanix.plat.android.LoginAndRegisterActivity;
import com.evtanix.plat.android.R;
import com.evtanix.plat.android.StandIns;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import unnamed.PreferenceUtils;

@RunWith(RobolectricTestRunner.class)
public class PhoneLoginTest {

    @Rule
    public StandIns standIns = new StandIns();

    private Hexin hexin;

    @Before
    public void loggedOut() {
        // Clears the user before the activity is built, so every test starts logged out.
        MiddlewareProxy.setUserInfo(null);
        hexin = Robolectric.buildActivity(Hexin.class).setup().get();
    }

    /** The login screen as the app opens it. */
    private LoginAndRegisterActivity openLogin() {
        MiddlewareProxy.gotoLoginActivity();
        // Takes the intent gotoLoginActivity started from the shadow's queue; the assertion below
        // stops the test if another activity was started.
        Intent intent = shadowOf(hexin).getNextStartedActivity();
        assertEquals(LoginAndRegisterActivity.class.getName(), intent.getComponent().getClassName());
        // Built from that same intent, so the activity gets whatever extras it carries.
        return Robolectric.buildActivity(LoginAndRegisterActivity.class, intent).setup().get();
    }

    private static void type(LoginAndRegisterActivity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private JSONObject user(String phone) {
        // Returns the phone_users row whose field 34338 equals phone, or null when none does; the
        // register test polls on that null.
        for (JSONObject row : standIns.trade.table("phone_users")) {
            if (phone.equals(row.optString("34338"))) {
                return row;
            }
        }
        return null;
    }

    @Test
    public void phoneLoginWithASeededUserLogsInAndRecordsTheName() {
        LoginAndRegisterActivity login = openLogin();
        type(login, R.id.login_username_edit, "13800000000");
        type(login, R.id.login_password_edit, "abc123");
        login.findViewById(R.id.button_login).performClick();
        // The activity finishing marks the reply as handled, so the user, toast and recorded name
        // are checked only after it.
        StandIns.await(login::isFinishing);
        assertEquals("13800000000", MiddlewareProxy.getUserInfo().getUserName());
        assertFalse(MiddlewareProxy.getUserInfo().isTemporary());
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        // The name ends up under the usernames key of _sp_username_record, which the next login
        // screen reads.
        assertEquals("13800000000", PreferenceUtils.getString(login, "_sp_username_record", "usernames"));

        // the next login screen offers the recorded name under the name field
        LoginAndRegisterActivity again = openLogin();
        // The name field's parent is the LoginQSNew page; focusing the field shows the popup of
        // recorded names, and the field already holds the last one.
        LoginQSNew page = (LoginQSNew) again.findViewById(R.id.login_username_edit).getParent();
        page.onFocusChange(again.findViewById(R.id.login_username_edit), true);
        assertTrue(LoginQSNew.getUsernamePopup(page).isShowing());
        assertEquals(getText(again, R.id.login_username_edit), "13800000000");
    }

    private static String getText(LoginAndRegisterActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void aWrongPasswordOrUnknownPhoneShowsTheServersError() {
        LoginAndRegisterActivity login = openLogin();
        type(login, R.id.login_username_edit, "13800000000");
        type(login, R.id.login_password_edit, "wrong");
        ((EditText) login.findViewById(R.id.login_password_edit)).onEditorAction(EditorInfo.IME_ACTION_DONE);
        StandIns.await(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A failed login keeps the temporary user and leaves the activity open.
        assertTrue(MiddlewareProxy.isUserInfoTemp());
        assertFalse(login.isFinishing());

        // An empty password is refused before any request, so the alert is there at once with no
        // wait.
        type(login, R.id.login_password_edit, "");
        login.findViewById(R.id.button_login).performClick();
        assertEquals(login.getString(R.string.toast_emptyaccount), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    @Test
    public void registerWithANewPhoneCreatesTheUserAndStartsTheRetryWait() throws Exception {
        LoginAndRegisterActivity login = openLogin();
        type(login, R.id.login_username_edit, "13700000002");
        login.findViewById(R.id.button_register).performClick();
        // The wait ends when a row for this phone appears in phone_users; its field 34339 is then
        // six digits.
        StandIns.await(() -> user("13700000002") != null);
        assertTrue(user("13700000002").getString("34339").matches("\\d{6}"));
        StandIns.await(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().startsWith("注册成功"));
        TextView register = login.findViewById(R.id.button_register);
        // During the retry wait the register button is off and its text ends with
        // register_button_tip; idling 61 seconds runs past that wait, after which the button is
        // back with its plain text.
        assertFalse(register.isEnabled());
        assertTrue(register.getText().toString().endsWith(login.getString(R.string.register_button_tip)));
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
        assertTrue(register.isEnabled());
        assertEquals(login.getString(R.string.register_button), register.getText().toString());

        // the same phone again is refused by the server
        register.performClick();
        StandIns.await(() -> "该手机号已注册，请直接登录".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void anInvalidPhoneShowsTheTipAndSendsNothing() throws Exception {
        LoginAndRegisterActivity login = openLogin();
        // A seven-digit number is refused with toast_invalid_phone_number, and an empty field with
        // toast_emptyname.
        type(login, R.id.login_username_edit, "1380000");
        login.findViewById(R.id.button_register).performClick();
        AlertDialog tip = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(login.getString(R.string.toast_invalid_phone_number), shadowOf(tip).getMessage());
        type(login, R.id.login_username_edit, "");
        login.findViewById(R.id.button_register).performClick();
        assertEquals(login.getString(R.string.toast_emptyname), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        // The sleep and the idle give any request time to reach the table; phone_users still has
        // two rows, so neither click registered anyone.
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertEquals(2, standIns.trade.table("phone_users").size());
        assertTrue(login.findViewById(R.id.button_register).isEnabled());
    }

    @Test
    public void smsActivationSendsTheSmsAndOnTheServersReplyStartsHexin() {
        LoginAndRegisterActivity login = openLogin();
        // Replaces the page with the login_sywg layout, which holds the SMS activation fields.
        login.showPage(R.layout.login_sywg, LoginAndRegisterActivity.PAGE_REPLACE);
        type(login, R.id.phone_num_input, "13800000000");
        View send = login.findViewById(R.id.send_sms_button);
        send.performClick();
        // The shadow SmsManager keeps the last text sent, so its destination and body are read
        // back from it.
        assertEquals("95000", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());
        assertEquals("8", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText());
        // The send button is off while waiting; after 21 idle seconds the page checks with the
        // server, and the activity then finishes and starts Hexin.
        assertFalse(send.isEnabled());
        ShadowLooper.idleMainLooper(21, TimeUnit.SECONDS);
        StandIns.await(login::isFinishing);
        assertEquals(Hexin.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        // The server marks the phone as activated in its phone_users row.
        assertEquals("1", user("13800000000").optString("activated"));
    }

    @Test
    public void smsActivationOfAnUnknownPhoneOrABadNumberFails() {
        LoginAndRegisterActivity login = openLogin();
        login.showPage(R.layout.login_sywg, LoginAndRegisterActivity.PAGE_REPLACE);
        // Clears the last SMS kept by the shadow, so the null check below sees only sends from
        // this test.
        shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
        type(login, R.id.phone_num_input, "138");
        login.findViewById(R.id.send_sms_button).performClick();
        assertEquals(login.getString(R.string.activities_invalid_phone_number), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        // A short number sends no SMS at all.
        assertNull(shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams());

        // This number passes the format check, but after the wait the page shows
        // sywg_active_fail_toast, stays open and enables the send button again.
        type(login, R.id.phone_num_input, "13600000009");
        login.findViewById(R.id.send_sms_button).performClick();
        ShadowLooper.idleMainLooper(21, TimeUnit.SECONDS);
        StandIns.await(() -> login.getString(R.string.sywg_active_fail_toast).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        assertTrue(login.findViewById(R.id.send_sms_button).isEnabled());
    }

    @Test
    public void theRegisterHelpClosesBackToLoginOrLeaves() {
        LoginAndRegisterActivity login = openLogin();
        // label_jump opens the register help, which contains help14: close_icon removes it and
        // shows the login button again, while action_text finishes the activity.
        login.findViewById(R.id.label_jump).performClick();
        assertNotNull(login.findViewById(R.id.help14));
        login.findViewById(R.id.close_icon).performClick();
        assertNull(login.findViewById(R.id.help14));
        assertEquals(View.VISIBLE, login.findViewById(R.id.button_login).getVisibility());
        login.findViewById(R.id.label_jump).performClick();
        login.findViewById(R.id.action_text).performClick();
        assertTrue(login.isFinishing());
    }
}
