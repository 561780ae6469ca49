/*
 * Drives TigerActivity's account-opening flow end to end under Robolectric, against the kaihu
 * server reached through the StandIns rule. Each page is a fragment tagged with the name
 * getCurrentPage returns, so the helpers find, type into and click views only on the page now
 * shown. Actions that wait on a server answer are followed by awaitPage, while page switches made
 * without the server are asserted at once. Tests then read back what the server stored for the
 * phone to check what each page sent.
 */
package com.evtanix.plat.android.meigukaihu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.evtanix.plat.android.R;
import com.evtanix.plat.android.StandIns;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import unnamed.IdCardPhotoHelper;

@RunWith(RobolectricTestRunner.class)
public class TigerTest {

    /**
     * Gives each test the kaihu server's record of applicants, sent codes, photos and log lines,
     * which the assertions read back after the UI acts.
     */
    @Rule
    public StandIns standIns = new StandIns();

    /** Starts the flow by Intent, as the app does, with the phone it already knows. */
    private static TigerActivity open(String phone) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TigerActivity.class).putExtra("phoneNumber", phone);
        // setup() runs the activity through create, start and resume, so the first page is already
        // shown when the assert checks that it is verify.
        TigerActivity activity = Robolectric.buildActivity(TigerActivity.class, intent).setup().get();
        assertEquals("verify", activity.getCurrentPage());
        return activity;
    }

    private static View find(BaseKaihuActivity activity, int id) {
        // Searches only the fragment tagged with the current page name, so an id from another
        // page's layout is not found; a missing fragment or one with no view yet ends in a
        // NullPointerException here.
        return activity.getSupportFragmentManager().findFragmentByTag(activity.getCurrentPage()).getView().findViewById(id);
    }

    private static void type(BaseKaihuActivity activity, int id, String text) {
        ((EditText) find(activity, id)).setText(text);
    }

    private static void click(BaseKaihuActivity activity, int id) {
        find(activity, id).performClick();
    }

    private static void awaitPage(BaseKaihuActivity activity, String page) {
        // Needed after actions that go through the server, because the answer switches the page
        // later rather than during the click.
        StandIns.await(() -> page.equals(activity.getCurrentPage()));
    }

    /** The flow's browser page shows a page the stand-in serves, with that title. */
    private static void assertServedPage(BaseKaihuActivity activity, String title) throws Exception {
        assertEquals("browser", activity.getCurrentPage());
        // The last URL handed to the WebView is fetched through StandIns.page and also serves as
        // the failure message, so a wrong page shows which URL was loaded.
        String url = shadowOf((WebView) find(activity, R.id.mgkh_webview)).getLastLoadedUrl();
        assertTrue(url, StandIns.page(url).contains("<h1>" + title + "</h1>"));
    }

    private static void writeJpeg(File file) throws Exception {
        // A solid-colour 800 by 500 picture at JPEG quality 90; the tests only check that a photo
        // reaches the server, never its pixels.
        Bitmap bitmap = Bitmap.createBitmap(800, 500, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(200, 210, 230));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    /** Logs a registered applicant in; one who has not applied yet goes to the preparation. */
    private TigerActivity login(String phone, String password) {
        TigerActivity activity = open(phone);
        // No verify code is typed: a registered applicant logs in with the password alone, and the
        // page that follows depends on that applicant's stored status, so each caller awaits the
        // page it expects.
        type(activity, R.id.tiger_password_input, password);
        click(activity, R.id.btn_submit);
        return activity;
    }

    private static void fillPersonalInfo(TigerActivity activity) {
        // Names go in lower case; the form upper-cases them, as the first test checks both on the
        // field and on the server.
        type(activity, R.id.fullname_input, "李四");
        type(activity, R.id.first_name, "si");
        type(activity, R.id.last_name, "li");
        type(activity, R.id.id_input, "11010119900307109X");
        type(activity, R.id.email, "ls@example.com");
    }

    @Test
    public void registerAndApplyFromVerifyToSubmittedApplication() throws Exception {
        String phone = "13800000021";
        TigerActivity activity = open(phone);
        assertEquals(phone, ((EditText) find(activity, R.id.input_phone)).getText().toString());
        // The await needs both a code recorded for this phone and a toast, so the request's answer
        // has come back before the code is typed.
        click(activity, R.id.verify_code_button);
        StandIns.await(() -> standIns.kaihu.lastCode(phone) != null && ShadowToast.getTextOfLatestToast() != null);
        type(activity, R.id.verify_code_input, standIns.kaihu.lastCode(phone));
        type(activity, R.id.tiger_password_input, "pass1234");
        click(activity, R.id.btn_submit);
        awaitPage(activity, "prepare");
        assertEquals("pass1234", standIns.kaihu.applicant(phone).getJSONObject("tiger").getString("psw"));

        // The preparation page moves on without the server, so the new page and the shown progress
        // bar are checked at once.
        click(activity, R.id.submit_button);
        assertEquals("personInfo", activity.getCurrentPage());
        assertEquals(View.VISIBLE, activity.progressBar.getVisibility());
        fillPersonalInfo(activity);
        assertEquals("SI", ((EditText) find(activity, R.id.first_name)).getText().toString());
        Fragment info = activity.getSupportFragmentManager().findFragmentByTag("personInfo");
        // The photos are written where IdCardPhotoHelper points for this phone with 1 and 2, then
        // the fragment gets OK results for request codes 3 and 4 with no data, so the form can
        // only take the pictures from those files; the server later holds them as 6A and 6B.
        writeJpeg(IdCardPhotoHelper.getIdCardFile(activity, phone, 1));
        writeJpeg(IdCardPhotoHelper.getIdCardFile(activity, phone, 2));
        info.onActivityResult(3, Activity.RESULT_OK, null);
        info.onActivityResult(4, Activity.RESULT_OK, null);
        click(activity, R.id.submit_button);
        awaitPage(activity, "backInfo");
        JSONObject tiger = standIns.kaihu.applicant(phone).getJSONObject("tiger");
        assertEquals("LI", tiger.getJSONObject("basic_info").getString("lastname_en"));
        assertNotNull(standIns.kaihu.photo(phone, "6A"));
        assertNotNull(standIns.kaihu.photo(phone, "6B"));

        ((SelectView) find(activity, R.id.select_marry)).setPosition(1);
        ((SelectView) find(activity, R.id.select_family_member)).setPosition(2);
        ((SelectView) find(activity, R.id.select_technology)).setPosition(1);
        // Position 1 on the technology selector is what makes this tip show.
        assertEquals(View.VISIBLE, find(activity, R.id.tip_businss_detail).getVisibility());
        type(activity, R.id.company_name, "某某科技公司");
        ((SelectView) find(activity, R.id.sv_province)).setPosition(2);
        ((SelectView) find(activity, R.id.sv_city)).setPosition(1);
        ((SelectView) find(activity, R.id.sv_district)).setPosition(0);
        type(activity, R.id.sv_street, "科技园一号");
        click(activity, R.id.submit_backgroud);
        awaitPage(activity, "investInfo");
        // Position 2 of the family selector is stored as family "3", and the province and city
        // positions are stored as names, not indexes.
        JSONObject job = standIns.kaihu.applicant(phone).getJSONObject("tiger").getJSONObject("job_info");
        assertEquals("3", job.getString("family"));
        assertEquals("深圳市", job.getString("city"));

        // The investment page is sent with nothing picked; its defaults still fill the nine
        // invest_info entries checked after signing.
        click(activity, R.id.submit_backgroud);
        awaitPage(activity, "sign");
        // The sign field comes filled with the full name typed on the personal page.
        assertEquals("李四", ((EditText) find(activity, R.id.sign_input)).getText().toString());
        // The first clickable span in the agreement text opens the browser page; onBackAction
        // brings the sign page back.
        TextView agreement = (TextView) find(activity, R.id.agreement_text);
        ((Spanned) agreement.getText()).getSpans(0, agreement.length(), ClickableSpan.class)[0].onClick(agreement);
        assertServedPage(activity, "开户协议");
        activity.onBackAction();
        awaitPage(activity, "sign");
        // Clicking the agreement row ticks its checkbox, as the next assert shows.
        click(activity, R.id.agree_row);
        click(activity, R.id.agreement_row);
        assertTrue(((CheckBox) find(activity, R.id.agreement_checkbox)).isChecked());
        click(activity, R.id.btn_submit);
        awaitPage(activity, "result");
        tiger = standIns.kaihu.applicant(phone).getJSONObject("tiger");
        // The status and apply time come from the server, and the result title joins the typed
        // name with that time.
        assertEquals("1", tiger.getString("status"));
        assertEquals(9, tiger.getJSONObject("invest_info").length());
        String title = ((TextView) find(activity, R.id.kaihu_result_title)).getText().toString();
        assertEquals("李四，您的申请已于" + tiger.getString("apply_time") + "提交", title);
    }

    @Test
    public void wrongPasswordAtVerifyIsRefused() throws Exception {
        TigerActivity activity = login("13900000011", "wrong-one");
        StandIns.await(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("verify", activity.getCurrentPage());
        // A refusal keeps the verify page and leaves a server log line naming the phone.
        assertTrue(standIns.kaihu.log().contains("login refused for 13900000011"));
    }

    @Test
    public void incompletePersonalInfoShowsItsTipAndSendsNothing() throws Exception {
        TigerActivity activity = login("13900000014", "abc12345");
        awaitPage(activity, "prepare");
        click(activity, R.id.submit_button);
        fillPersonalInfo(activity);
        // Clearing only the last name is enough to stop the submit with the names tip.
        type(activity, R.id.last_name, "");
        click(activity, R.id.submit_button);
        assertEquals(activity.getString(R.string.toast_tip_fullname_first_name_last_name), ShadowToast.getTextOfLatestToast());
        type(activity, R.id.last_name, "li");
        click(activity, R.id.submit_button);
        // With the names fixed, the next check to fail is the front ID photo, since no photo file
        // was written for this phone: names are checked before photos.
        assertEquals(activity.getString(R.string.tip_id_front_content), ShadowToast.getTextOfLatestToast());
        assertEquals("personInfo", activity.getCurrentPage());
        // optJSONObject gives null, so neither attempt sent basic_info to the server.
        assertNull(standIns.kaihu.applicant("13900000014").getJSONObject("tiger").optJSONObject("basic_info"));
    }

    @Test
    public void statusQueryRoutesASignedApplicantToTheResultPage() throws Exception {
        TigerActivity activity = open(null);
        click(activity, R.id.btn_to_query);
        assertEquals("query", activity.getCurrentPage());
        // The query page hides the verify code row, so phone and password alone are sent.
        assertEquals(View.GONE, find(activity, R.id.verify_code_row).getVisibility());
        type(activity, R.id.input_phone, "13900000011");
        type(activity, R.id.tiger_password_input, "abc12345");
        click(activity, R.id.btn_query);
        awaitPage(activity, "result");
        assertEquals("张三，您的申请已于2026-12-01 10:00提交",
                ((TextView) find(activity, R.id.kaihu_result_title)).getText().toString());
        assertEquals("申请时间：2026-12-01 10:00", ((TextView) find(activity, R.id.kaihu_bottom_less_txt)).getText().toString());
        // a submitted applicant is not approved yet: the button leads to the broker's login
        assertEquals(activity.getString(R.string.kaihu_login), ((TextView) find(activity, R.id.btn_result_action)).getText().toString());
    }

    @Test
    public void rejectedApplicantEditsAgainFromTheStoredData() throws Exception {
        TigerActivity activity = login("13900000012", "abc12345");
        awaitPage(activity, "result");
        // The rejection reason stored on the server is shown on the result page.
        assertEquals("身份证照片不清晰", ((TextView) find(activity, R.id.kaihu_reason)).getText().toString());
        click(activity, R.id.btn_result_action);
        awaitPage(activity, "personInfo");
        assertEquals("王五", ((EditText) find(activity, R.id.fullname_input)).getText().toString());
        // The result page's fragment is removed once editing starts again.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("result"));
        click(activity, R.id.submit_button);
        // the photos are on the server, but none is on this phone: the form asks for them again
        assertEquals(activity.getString(R.string.tip_id_front_content), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void openedAccountIsActivatedFromTheResultPage() throws Exception {
        TigerActivity activity = login("13900000013", "abc12345");
        awaitPage(activity, "result");
        assertEquals(activity.getString(R.string.tiger_activate), ((TextView) find(activity, R.id.btn_result_action)).getText().toString());
        click(activity, R.id.btn_result_action);
        // The title changes only after the server answers, so it is polled; the server status then
        // reads "5".
        StandIns.await(() -> ("赵六，" + activity.getString(R.string.tiger_activated))
                .equals(((TextView) find(activity, R.id.kaihu_result_title)).getText().toString()));
        assertEquals("5", standIns.kaihu.applicant("13900000013").getJSONObject("tiger").getString("status"));
    }

    /** A registered applicant who asked for an SMS code still logs in: the code request's answer says so. */
    @Test
    public void registeredApplicantWhoAskedForACodeLogsIn() throws Exception {
        TigerActivity activity = open("13900000014");
        click(activity, R.id.verify_code_button);
        StandIns.await(() -> standIns.kaihu.lastCode("13900000014") != null && ShadowToast.getTextOfLatestToast() != null);
        type(activity, R.id.verify_code_input, standIns.kaihu.lastCode("13900000014"));
        type(activity, R.id.tiger_password_input, "abc12345");
        click(activity, R.id.btn_submit);
        awaitPage(activity, "prepare");
        // No userregister line in the server log shows the flow took the login path rather than
        // registering the phone again.
        assertTrue(standIns.kaihu.log().stream().noneMatch(line -> line.startsWith("userregister")));
    }

    /** Recreated on the preparation (rotated), the flow goes on from where it was. */
    @Test
    public void recreatedFlowKeepsItsPages() throws Exception {
        ActivityController<TigerActivity> controller = Robolectric.buildActivity(TigerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TigerActivity.class).putExtra("phoneNumber", "13900000014")).setup();
        type(controller.get(), R.id.tiger_password_input, "abc12345");
        click(controller.get(), R.id.btn_submit);
        awaitPage(controller.get(), "prepare");
        // recreate() rebuilds the activity as a rotation does; the page, the account and the
        // progress bar's maximum of 4 must all carry over.
        TigerActivity activity = controller.recreate().get();
        assertEquals("prepare", activity.getCurrentPage());
        click(activity, R.id.submit_button);
        assertEquals("personInfo", activity.getCurrentPage());
        assertEquals(View.VISIBLE, activity.progressBar.getVisibility());
        assertEquals(4, activity.progressBar.getMax());
        assertEquals("13900000014", activity.getAccount());
    }

    @Test
    public void theLoginHelpDialogOpensTheHelpAndEntryPages() throws Exception {
        TigerActivity activity = open(null);
        click(activity, R.id.btn_to_query);
        click(activity, R.id.query_login_question);
        // The help dialog's left button opens the help page in the browser page; after going back,
        // the right button opens the entry page.
        ShadowDialog.getLatestDialog().findViewById(R.id.help_dialog_left).performClick();
        assertServedPage(activity, "登录遇到问题");
        activity.onBackAction();
        click(activity, R.id.query_login_question);
        ShadowDialog.getLatestDialog().findViewById(R.id.help_dialog_right).performClick();
        assertServedPage(activity, "券商开户入口");
    }
}
