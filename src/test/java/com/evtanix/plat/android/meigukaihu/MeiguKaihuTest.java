/*
 * Drives MeiguKaihuActivity under Robolectric against the kaihu server the StandIns rule starts,
 * launching the activity from Hexin as the app does. After a phone number, an SMS code and the
 * agreement tick, the server's record for that phone decides the route. A new applicant goes
 * through basicInfo, uploadPhoto, moreInfo and confirmInfo to a committed result, while a refused
 * applicant lands on a page listing the reasons. Each step types and clicks in the page on show,
 * awaits the page change, then checks what the server stored. Other tests cover an empty or wrong
 * code, the commit button's agreement gate, a signed-out user, and a pre-registration page added
 * by hand.
 */
package com.evtanix.plat.android.meigukaihu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.Hexin;
import com.evtanix.plat.android.R;
import com.evtanix.plat.android.StandIns;
import com.evtanix.plat.android.meigukaihu.fragment.PersonOpenAccountFragment;
import com.evtanix.util.HexinUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import unnamed.Action;
import unnamed.IdCardPhotoHelper;
import unnamed.UserInfo;

@RunWith(RobolectricTestRunner.class)
public class MeiguKaihuTest {

    @Rule
    public StandIns standIns = new StandIns();

    /** Signs a user in, starts Hexin and goes to the account opening the way the gangmei tab does. */
    private MeiguKaihuActivity open() {
        MiddlewareProxy.setUserInfo(new UserInfo("u1001", "u1001", null, false));
        // Executing Action(1, 2919) starts MeiguKaihuActivity rather than showing a frame. The
        // test builds the activity from the Intent captured by the shadow, so any extras the app
        // sets reach it.
        Hexin hexin = Robolectric.buildActivity(Hexin.class).setup().get();
        MiddlewareProxy.executorAction(new Action(1, 2919));
        Intent started = shadowOf(hexin).getNextStartedActivity();
        assertEquals(MeiguKaihuActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(MeiguKaihuActivity.class, started).setup().get();
    }

    /** A view of the page on show (hidden pages keep their views). */
    private static View find(MeiguKaihuActivity activity, int id) {
        // Unlike the Ganggu helper, this returns null for a missing view: click asserts on that,
        // while type would throw.
        return activity.getSupportFragmentManager().findFragmentByTag(activity.getCurrentPage()).getView().findViewById(id);
    }

    private static void type(MeiguKaihuActivity activity, int id, String text) {
        ((EditText) find(activity, id)).setText(text);
    }

    private static void click(MeiguKaihuActivity activity, int id) {
        View view = find(activity, id);
        assertNotNull("view " + id, view);
        view.performClick();
    }

    private static void clickInDialog(int id) {
        // Always takes the dialog shown last, so two calls in a row reach a second dialog that the
        // first click opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(id).performClick();
    }

    /** Phone, SMS code from the server's log, agreement, then the status query's routing. */
    private MeiguKaihuActivity verify(String phone) {
        MeiguKaihuActivity activity = open();
        type(activity, R.id.input_phone, phone);
        click(activity, R.id.verify_code_button);
        StandIns.await(() -> standIns.kaihu.lastCode(phone) != null);
        // Once the code is sent, the button shows a 60-second resend countdown.
        assertEquals("60秒后重发", ((TextView) find(activity, R.id.verify_code_button)).getText().toString());
        type(activity, R.id.verify_code_input, standIns.kaihu.lastCode(phone));
        ((android.widget.CheckBox) find(activity, R.id.rb_agree)).setChecked(true);
        // bt_commit becomes clickable only after rb_agree is ticked, so the tick has to come
        // before the click.
        click(activity, R.id.bt_commit);
        return activity;
    }

    private static void writeJpeg(File file) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(1346, 850, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(200, 210, 230));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    @Test
    public void wholeFlowFromPhoneToCommittedApplication() throws Exception {
        MeiguKaihuActivity activity = verify("13800000001");
        // status 0: the revoke dialog, then the agreement, then the identity form
        StandIns.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.btn_determine) != null);
        clickInDialog(R.id.btn_determine);
        // The first confirm opens the agreement dialog, which is now the latest, so the same id
        // confirms it.
        clickInDialog(R.id.btn_determine);
        assertEquals("basicInfo", activity.getCurrentPage());

        type(activity, R.id.edit_name_first, "张");
        // setText does not move focus, so the focus-loss listener is called directly. It fills
        // edit_name_spell_first with the spelling ZHANG.
        find(activity, R.id.edit_name_first).getOnFocusChangeListener()
                .onFocusChange(find(activity, R.id.edit_name_first), false);
        assertEquals("ZHANG", ((EditText) find(activity, R.id.edit_name_spell_first)).getText().toString());
        type(activity, R.id.edit_name_second, "三");
        // A typed spelling is upper-cased, so san becomes SAN.
        type(activity, R.id.edit_name_spell_second, "san");
        assertEquals("SAN", ((EditText) find(activity, R.id.edit_name_spell_second)).getText().toString());
        type(activity, R.id.edit_id_number, "11010119900307109x");
        assertEquals("11010119900307109X", ((EditText) find(activity, R.id.edit_id_number)).getText().toString());
        type(activity, R.id.edit_address, "北京市东城区三号");
        type(activity, R.id.edit_phone, "13800000001");
        click(activity, R.id.btn_next);
        StandIns.await(() -> "uploadPhoto".equals(activity.getCurrentPage()));
        // The server stores an 18-character id_no and the surname spelling as lastname_en.
        assertEquals("110101199003071230".length(), standIns.kaihu.applicant("13800000001").getString("id_no").length());
        assertEquals("ZHANG", standIns.kaihu.applicant("13800000001").getString("lastname_en"));

        // the camera's two shots come back; submit uploads the front, then the back
        android.support.v4.app.Fragment upload = activity.getSupportFragmentManager().findFragmentByTag("uploadPhoto");
        // Files for sides 1 and 2 under this qsid are written before the results are delivered,
        // because the results carry no data Intent.
        writeJpeg(IdCardPhotoHelper.getIdCardFile(activity, activity.getQsid(), 1));
        writeJpeg(IdCardPhotoHelper.getIdCardFile(activity, activity.getQsid(), 2));
        upload.onActivityResult(3, Activity.RESULT_OK, null);
        upload.onActivityResult(4, Activity.RESULT_OK, null);
        // a photo taken opens the viewer, titled with its side
        click(activity, R.id.iv_idcard_front);
        ShowIDCardImageActivity viewer = Robolectric.buildActivity(ShowIDCardImageActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        assertEquals("身份证正面", ((TextView) viewer.findViewById(R.id.title_bar).findViewWithTag("1001")).getText().toString());
        // Submit uploads the front as 6A and the back as 6B, then moves to moreInfo.
        click(activity, R.id.btn_submit);
        StandIns.await(() -> "moreInfo".equals(activity.getCurrentPage()));
        byte[] front = standIns.kaihu.photo("13800000001", "6A");
        // The stored front must be non-empty, at most 110 * 1024 = 112,640 bytes, and start with
        // 0xFF. The 1346x850 source is 4,576,400 bytes as raw ARGB, so it has to reach the server
        // as compressed JPEG to fit that limit.
        assertTrue(front.length > 0 && front.length <= 110 * 1024 && (front[0] & 0xff) == 0xFF);
        assertNotNull(standIns.kaihu.photo("13800000001", "6B"));

        // The three checkbox rows are clicked before commit; the server then holds the
        // paper_answer string checked below.
        click(activity, R.id.rl_checkbox1);
        click(activity, R.id.rl_checkbox2);
        click(activity, R.id.rl_checkbox3);
        click(activity, R.id.bt_commit);
        StandIns.await(() -> "confirmInfo".equals(activity.getCurrentPage()));
        assertEquals("1&1|2&1|3&1|4&1|5&1|6&1|", standIns.kaihu.applicant("13800000001").getString("paper_answer"));
        // confirmInfo labels each value, and shows gender 男 for this applicant.
        assertEquals("联系电话：13800000001", ((TextView) find(activity, R.id.tv_phone)).getText().toString());
        assertEquals("性别：男", ((TextView) find(activity, R.id.tv_gender)).getText().toString());

        click(activity, R.id.btn_confirm_info);
        StandIns.await(() -> "resultCommitSuccess".equals(activity.getCurrentPage()));
        // Confirming sets open_status to 3 on the server and shows the committed result.
        assertEquals("3", standIns.kaihu.applicant("13800000001").getString("open_status"));
        assertEquals("您的开户申请已提交", ((TextView) find(activity, R.id.tv_result_title)).getText().toString());
        // After the commit, the preferences file named mgkh_ plus the phone number has no entries.
        assertTrue(activity.getSharedPreferences("mgkh_13800000001", 0).getAll().isEmpty());
    }

    @Test
    public void wrongSmsCodeIsRefusedAndEmptyCodeNeverSent() throws Exception {
        MeiguKaihuActivity activity = open();
        type(activity, R.id.input_phone, "13800000009");
        click(activity, R.id.verify_code_button);
        StandIns.await(() -> standIns.kaihu.lastCode("13800000009") != null);
        ((android.widget.CheckBox) find(activity, R.id.rb_agree)).setChecked(true);

        click(activity, R.id.bt_commit);
        assertEquals("请输入11位手机号和验证码", ShadowToast.getTextOfLatestToast());
        assertEquals(1, standIns.kaihu.log().size());

        String wrong = standIns.kaihu.lastCode("13800000009").equals("000000") ? "111111" : "000000";
        type(activity, R.id.verify_code_input, wrong);
        click(activity, R.id.bt_commit);
        StandIns.await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("first", activity.getCurrentPage());
        assertNull(standIns.kaihu.applicant("13800000009"));
    }

    @Test
    public void refusedApplicantIsRoutedToTheRefusedPageWithReasons() {
        // The server's seeded record for this phone is refused, so verification routes to
        // resultRefused, whose title lists the numbered reasons one per line.
        MeiguKaihuActivity activity = verify("13900000002");
        StandIns.await(() -> "resultRefused".equals(activity.getCurrentPage()));
        String title = ((TextView) find(activity, R.id.tv_result_title)).getText().toString();
        assertTrue(title, title.contains("1.地址与身份证不符\n2.身份证正面照片不清晰"));
        // The action button starts over at basicInfo, with the form filled from the stored record,
        // for example the surname 王.
        click(activity, R.id.btn_result_action);
        assertEquals("basicInfo", activity.getCurrentPage());
        assertEquals("王", ((EditText) find(activity, R.id.edit_name_first)).getText().toString());
    }

    @Test
    public void nextStaysInactiveUntilTheAgreementIsTicked() {
        MeiguKaihuActivity activity = open();
        // Until the agreement is ticked, bt_commit is not clickable.
        assertFalse(find(activity, R.id.bt_commit).isClickable());
        ((android.widget.CheckBox) find(activity, R.id.rb_agree)).setChecked(true);
        assertTrue(find(activity, R.id.bt_commit).isClickable());
        // the pages' requests name the app's version in their user agent
        assertTrue(HexinUtils.getHexinUA(activity).startsWith("com.evtanix.plat.android/1.0 ("));
    }

    @Test
    public void signedOutUserIsNotChecked() {
        MeiguKaihuActivity activity = open();
        // Switches to a guest UserInfo, with last argument true, after the page is built. Commit
        // then sends nothing to the server and shows no toast.
        MiddlewareProxy.setUserInfo(new UserInfo("guest", "guest", null, true));
        type(activity, R.id.input_phone, "13800000001");
        type(activity, R.id.verify_code_input, "123456");
        ((android.widget.CheckBox) find(activity, R.id.rb_agree)).setChecked(true);
        click(activity, R.id.bt_commit);
        assertTrue(standIns.kaihu.log().isEmpty());
        assertNull(ShadowToast.getLatestToast());
    }

    /**
     * The pre-registration page, added to the US opening's activity, shows its form; a user logged
     * in to trading books with phone, code and ID, a short phone or a bad ID is told and sends
     * nothing, and a temporary user is not checked.
     */
    @Test
    public void preRegistrationPageBooksForAUserLoggedInToTrading() throws Exception {
        MeiguKaihuActivity activity = open();
        // The page is added by hand to page_container with commitNow so that its view exists at
        // once. setLoginSucceeded(true) then marks the trading login that the description names.
        PersonOpenAccountFragment page = new PersonOpenAccountFragment();
        activity.getSupportFragmentManager().beginTransaction().add(R.id.page_container, page, "personOpenAccount").commitNow();
        View view = page.getView();
        MiddlewareProxy.getmRuntimeDataManager().setLoginSucceeded(true);
        ((EditText) view.findViewById(R.id.edit_person_open_phone)).setText("1380000005");
        ((EditText) view.findViewById(R.id.edit_person_open_code)).setText("123456");
        ((EditText) view.findViewById(R.id.edit_person_open_id)).setText("110101199003071090");
        // A ten-digit phone number gets the phone-and-code toast.
        view.findViewById(R.id.btn_submit).performClick();
        assertEquals("请输入11位手机号和验证码", ShadowToast.getTextOfLatestToast());
        ((EditText) view.findViewById(R.id.edit_person_open_phone)).setText("13800000005");
        view.findViewById(R.id.btn_submit).performClick();
        // With an 11-digit phone, an ID ending in 0 is refused, while the same digits ending in X
        // in the next step are accepted.
        assertEquals("请输入正确的身份证号码", ShadowToast.getTextOfLatestToast());
        ((EditText) view.findViewById(R.id.edit_person_open_id)).setText("11010119900307109X");
        view.findViewById(R.id.btn_submit).performClick();
        // The booking is sent asynchronously. Exactly one booking reaches the server, carrying the
        // phone number as mobile_tel.
        StandIns.await(() -> standIns.kaihu.bookings().size() == 1);
        assertEquals("13800000005", standIns.kaihu.bookings().get(0).getString("mobile_tel"));

        // As a guest, the same submit sends no second booking.
        MiddlewareProxy.setUserInfo(new UserInfo("guest", "guest", null, true));
        view.findViewById(R.id.btn_submit).performClick();
        assertEquals(1, standIns.kaihu.bookings().size());
    }
}
