/*
 * Robolectric tests of the account-opening activity's page flow. Each page is a fragment tagged
 * with the current page name, and find reads views from that fragment only. Tests set the user
 * through MiddlewareProxy before building the activity, then walk from the logo page through the
 * person, company, investment and signature pages to the verify page, checking what the rule's
 * kaihu server holds after each step. A photo is supplied by writing a JPEG into the file the
 * camera intent names and returning RESULT_OK, and statistics are checked as the last broadcast
 * sent.
 */
package com.evtanix.plat.android.DriveWealth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.evtanix.app.CbasReceiver;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.Hexin;
import com.evtanix.plat.android.LoginAndRegisterActivity;
import com.evtanix.plat.android.R;
import com.evtanix.plat.android.StandIns;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.util.List;

import unnamed.IdCardPhotoHelper;
import unnamed.UserInfo;

@RunWith(RobolectricTestRunner.class)
public class DriveWealthTest {

    @Rule
    public StandIns standIns = new StandIns();

    private DriveWealthActivity open() {
        return open("u2001");
    }

    private DriveWealthActivity open(String user) {
        // The user must be set before the activity is built; the server's application data is
        // looked up by that user name.
        MiddlewareProxy.setUserInfo(new UserInfo(user, user, null, false));
        return Robolectric.buildActivity(DriveWealthActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DriveWealthActivity.class)).setup().get();
    }

    private static View find(DriveWealthActivity activity, int id) {
        // The current page name is also the fragment's tag, so only views on the page shown now
        // can be found.
        return activity.getSupportFragmentManager().findFragmentByTag(activity.getCurrentPage()).getView().findViewById(id);
    }

    private static String lastStat() {
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // Only the newest broadcast is checked, and it must carry the statistics action.
        Intent last = sent.get(sent.size() - 1);
        assertEquals(CbasReceiver.ACTION_CBAS, last.getAction());
        return last.getStringExtra(CbasReceiver.EXTRA_CBAS_OBJ);
    }

    @Test
    public void helpLogoAndPhoneWorkThroughTheTitleBar() {
        DriveWealthActivity activity = open();
        assertEquals("logo_page", activity.getCurrentPage());
        activity.findViewById(R.id.dw_help).performClick();
        assertEquals("help_page", activity.getCurrentPage());
        assertEquals("bangzhu.90004.meigukaihu", lastStat());
        assertEquals(View.VISIBLE, find(activity, R.id.dw_help_faq).getVisibility());
        activity.onBackPressed();
        assertEquals("logo_page", activity.getCurrentPage());

        // a document from help opens after its entry's animation, told it came from help
        activity.findViewById(R.id.dw_help).performClick();
        find(activity, R.id.dw_help_outgiving).performClick();
        // Advances the main looper by one second so the entry's delayed opening runs.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals("outgiving_page", activity.getCurrentPage());
        // The document page's arguments hold the page it was opened from, under the key previous.
        assertEquals("help_page", activity.getSupportFragmentManager().findFragmentByTag("outgiving_page").getArguments().getString("previous"));
        activity.findViewById(R.id.dw_logo).performClick();
        assertEquals("logo_page", activity.getCurrentPage());

        activity.findViewById(R.id.dw_phone).performClick();
        assertEquals("kefudianhua1.90004.meigukaihu", lastStat());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The message joins the label and the number with a newline, and the title is hidden.
        assertEquals("客服热线\n4000000000", ((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString());
        assertEquals(View.GONE, dialog.findViewById(R.id.dialog_title).getVisibility());
        // ok starts a dial intent with a tel URI for the same number and closes the dialog.
        dialog.findViewById(R.id.ok_btn).performClick();
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4000000000", dial.getDataString());
        assertTrue(!dialog.isShowing());
    }

    private DriveWealthActivity fillPersonPage(String idNumber) {
        DriveWealthActivity activity = open();
        find(activity, R.id.dw_page_action).performClick();
        // Two presses of the page action go from logo to welcome and then to person, each step
        // awaited.
        StandIns.await(() -> "welcome_page".equals(activity.getCurrentPage()));
        find(activity, R.id.dw_page_action).performClick();
        StandIns.await(() -> "person_page".equals(activity.getCurrentPage()));
        ((EditText) find(activity, R.id.dw_lastname)).setText("张");
        ((EditText) find(activity, R.id.dw_firstname)).setText("三");
        ((EditText) find(activity, R.id.dw_name_en)).setText("zhang san");
        ((EditText) find(activity, R.id.dw_id_number)).setText(idNumber);
        ((EditText) find(activity, R.id.dw_address)).setText("北京市东城区三号");
        return activity;
    }

    /** Takes a side's photo as the page asks the camera to: into the file the camera is given. */
    private static void takePhoto(DriveWealthActivity activity, int photoView) throws Exception {
        find(activity, photoView).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_camera).performClick();
        Intent camera = shadowOf(activity).getNextStartedActivity();
        // A small grey JPEG is written where the camera intent's data URI points, then delivered
        // as the camera's result.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GRAY);
        try (FileOutputStream out = new FileOutputStream(camera.getData().getPath())) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
    }

    /** Answers every question of the showing form with its first answer, then goes next. */
    private static void answerAndGoNext(DriveWealthActivity activity, String nextPage) {
        ViewGroup form = (ViewGroup) find(activity, R.id.dw_form);
        for (int i = 0; i < form.getChildCount(); i++) {
            // Each Spinner directly under the form is set to position 1; typed fields keep
            // whatever the test entered.
            if (form.getChildAt(i) instanceof Spinner) {
                ((Spinner) form.getChildAt(i)).setSelection(1);
            }
        }
        find(activity, R.id.dw_form_next).performClick();
        StandIns.await(() -> nextPage.equals(activity.getCurrentPage()));
    }

    @Test
    public void newApplicantGoesThroughEveryStepToTheVerifyPage() throws Exception {
        // External storage is reported as mounted, so the private-files check below runs under
        // that state.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        DriveWealthActivity activity = fillPersonPage("11010119900307109X");
        // The English name typed in lower case reads back upper-cased.
        assertEquals("ZHANG SAN", ((EditText) find(activity, R.id.dw_name_en)).getText().toString());
        takePhoto(activity, R.id.dw_photo_front);
        takePhoto(activity, R.id.dw_photo_back);
        assertTrue(IdCardPhotoHelper.getIdCardFile(activity, "90004", 2).exists());
        // the ID photos stay in the app's private files, even with an sdcard mounted
        assertTrue(IdCardPhotoHelper.getIdCardFile(activity, "90004", 2).getPath().startsWith(activity.getFilesDir().getPath()));
        find(activity, R.id.dw_person_next).performClick();
        StandIns.await(() -> "company_page".equals(activity.getCurrentPage()));
        // Leaving the person page sends the ID number and both photos, which the server stores
        // under 6A and 6B for dw_u2001.
        assertEquals("11010119900307109X", standIns.kaihu.driveWealth("u2001").getString("id_no"));
        assertTrue(standIns.kaihu.photo("dw_u2001", "6A").length > 0);
        assertTrue(standIns.kaihu.photo("dw_u2001", "6B").length > 0);

        ((EditText) find(activity, R.id.dw_form).findViewWithTag("employer_company")).setText("某某科技公司");
        answerAndGoNext(activity, "investment_page");
        assertEquals("某某科技公司", standIns.kaihu.driveWealth("u2001").getJSONObject("job_info").getString("employer_company"));
        answerAndGoNext(activity, "signature_page");
        // The investment answers arrive as the eight entries of invest_info.
        assertEquals(8, standIns.kaihu.driveWealth("u2001").getJSONObject("invest_info").length());
        ((EditText) find(activity, R.id.dw_form).findViewWithTag("signature")).setText("ZHANG SAN");
        answerAndGoNext(activity, "verify_page");
        // After signing, the server status is 1 and the verify page shows the name and review
        // state, with no action button.
        assertEquals("1", standIns.kaihu.driveWealth("u2001").getString("status"));
        String shown = ((TextView) find(activity, R.id.dw_page_text)).getText().toString();
        assertTrue(shown, shown.startsWith("姓名：ZHANG SAN\n状态：审核中\n申请时间："));
        assertEquals(View.GONE, find(activity, R.id.dw_page_action).getVisibility());
    }

    @Test
    public void refusedFormStaysAndLeavingAsksFirst() throws Exception {
        // A ten-character ID number is refused with a toast, the page stays, and nothing is saved.
        DriveWealthActivity activity = fillPersonPage("1101011990");
        find(activity, R.id.dw_person_next).performClick();
        StandIns.await(() -> "身份证号码格式不正确".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("person_page", activity.getCurrentPage());
        assertTrue(!standIns.kaihu.driveWealth("u2001").has("id_no"));

        activity.findViewById(R.id.dw_back).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Cancel on the leave dialog keeps the person page; ok returns to the logo page, where
        // back finishes the activity.
        dialog.findViewById(R.id.cancel_btn).performClick();
        assertEquals("person_page", activity.getCurrentPage());
        activity.findViewById(R.id.dw_back).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();
        assertEquals("logo_page", activity.getCurrentPage());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    /** Signs in with a phone on the app's login screen, then opens the account opening. */
    private static DriveWealthActivity signIn(String phone, String password) {
        // The user is cleared before the login screen is opened; LoginAndRegisterActivity is then
        // built from the intent that Hexin started.
        MiddlewareProxy.setUserInfo(null);
        Hexin hexin = Robolectric.buildActivity(Hexin.class).setup().get();
        MiddlewareProxy.gotoLoginActivity();
        LoginAndRegisterActivity login = Robolectric.buildActivity(LoginAndRegisterActivity.class,
                shadowOf(hexin).getNextStartedActivity()).setup().get();
        ((EditText) login.findViewById(R.id.login_username_edit)).setText(phone);
        ((EditText) login.findViewById(R.id.login_password_edit)).setText(password);
        login.findViewById(R.id.button_login).performClick();
        // The login activity finishes on success, and the account-opening activity is built
        // afterwards for the signed-in user.
        StandIns.await(login::isFinishing);
        return Robolectric.buildActivity(DriveWealthActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DriveWealthActivity.class)).setup().get();
    }

    private static String text(DriveWealthActivity activity, int id) {
        return ((TextView) find(activity, id)).getText().toString();
    }

    /**
     * A returned application, reached by signing in with its phone, shows why; editing it loads the
     * account, its login page stays, and the pages come back filled with what it holds.
     */
    @Test
    public void returnedApplicationIsLoadedAndContinuedFromTheLoginPage() throws Exception {
        DriveWealthActivity activity = signIn("13900000001", "pass01");
        find(activity, R.id.dw_page_action).performClick();
        StandIns.await(() -> "verify_page".equals(activity.getCurrentPage()));
        // The verify page text ends with the return reason sent by the server.
        assertTrue(((TextView) find(activity, R.id.dw_page_text)).getText().toString().endsWith("退回原因：身份证照片不清晰"));
        find(activity, R.id.dw_page_action).performClick();
        StandIns.await(() -> "login_page".equals(activity.getCurrentPage()));
        assertEquals("交易账户：LI SI", ((TextView) find(activity, R.id.dw_page_text)).getText().toString());
        // The verify page's fragment is removed rather than kept behind the login page.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("verify_page"));

        find(activity, R.id.dw_page_action).performClick();
        StandIns.await(() -> "person_page".equals(activity.getCurrentPage()));
        // Continuing sets the server status to 0 and fills the person page from the stored
        // application.
        assertEquals("0", standIns.kaihu.driveWealth("13900000001").getString("status"));
        assertEquals("李", text(activity, R.id.dw_lastname));
        assertEquals("四", text(activity, R.id.dw_firstname));
        assertEquals("LI SI", text(activity, R.id.dw_name_en));
        assertEquals("110101198505050017", text(activity, R.id.dw_id_number));
        assertEquals("北京市西城区二号", text(activity, R.id.dw_address));
        // returned for unclear photos: both are taken again
        takePhoto(activity, R.id.dw_photo_front);
        takePhoto(activity, R.id.dw_photo_back);
        find(activity, R.id.dw_person_next).performClick();
        StandIns.await(() -> "company_page".equals(activity.getCurrentPage()));
        ViewGroup form = (ViewGroup) find(activity, R.id.dw_form);
        // The company and investment forms restore their Spinner positions and text from the
        // stored answers.
        assertEquals(3, ((Spinner) form.findViewWithTag("employer_business")).getSelectedItemPosition());
        assertEquals("某某科技公司", ((EditText) form.findViewWithTag("employer_company")).getText().toString());
        find(activity, R.id.dw_form_next).performClick();
        StandIns.await(() -> "investment_page".equals(activity.getCurrentPage()));
        form = (ViewGroup) find(activity, R.id.dw_form);
        assertEquals(2, ((Spinner) form.findViewWithTag("invest_obj")).getSelectedItemPosition());
        assertEquals(1, ((Spinner) form.findViewWithTag("liquid_needs")).getSelectedItemPosition());

        // Logo followed by the page action lands on this account's login page again.
        activity.findViewById(R.id.dw_logo).performClick();
        find(activity, R.id.dw_page_action).performClick();
        StandIns.await(() -> "login_page".equals(activity.getCurrentPage()));
    }

    /** The progress query: no application offers to open one, one under review shows its status. */
    @Test
    public void progressQueryTipsOrShowsTheStatus() {
        DriveWealthActivity activity = open();
        find(activity, R.id.dw_page_query).performClick();
        find(activity, R.id.dw_page_action).performClick();
        // The tip is awaited as a dialog with an ok button, and the page name stays quert_page
        // while it shows.
        StandIns.await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn) != null);
        assertEquals("quert_page", activity.getCurrentPage());
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();
        assertEquals("logo_page", activity.getCurrentPage());
        assertEquals("chaxunzhuankaihu.90004.meigukaihu", lastStat());

        // For u2003 the query goes to the verify page with STATUS 1 in its arguments.
        activity = open("u2003");
        find(activity, R.id.dw_page_query).performClick();
        find(activity, R.id.dw_page_action).performClick();
        // activity is reassigned above, so the lambda gets a copy in a variable that is
        // effectively final.
        DriveWealthActivity shown = activity;
        StandIns.await(() -> "verify_page".equals(shown.getCurrentPage()));
        assertEquals("1", shown.getSupportFragmentManager().findFragmentByTag("verify_page").getArguments().getString("STATUS"));
    }
}
