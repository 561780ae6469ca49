/*
 * Drives GangguKaihuActivity under Robolectric against the servers the StandIns rule starts, then
 * checks what the kaihu server recorded for each phone. Each test enters a phone number and an SMS
 * code, then moves through the pages by typing into and clicking views of the page on show. The
 * broker id chosen at start decides the pages: broker 90002 has five, with a photo upload and a
 * declaration, while the app's own broker has four, ending on a confirm page. Server replies
 * arrive asynchronously, so every page change is awaited with StandIns.await before the next step.
 * Further tests cover an empty or wrong code, a refused applicant, a status query with no
 * application, and the help pages.
 */
package com.evtanix.plat.android.ganggukaihu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.R;
import com.evtanix.plat.android.StandIns;
import com.evtanix.plat.android.meigukaihu.GangguKaihuActivity;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import unnamed.IdCardPhotoHelper;
import unnamed.UserInfo;

@RunWith(RobolectricTestRunner.class)
public class GangguKaihuTest {

    /**
     * A new rule instance runs for each test and starts the trade, quote and kaihu servers on the
     * ports read from the app's resources, so records such as the SMS code log start from their
     * seed state.
     */
    @Rule
    public StandIns standIns = new StandIns();

    /** A signed-in phone user starts the HK account opening for a broker id (null: the app's own). */
    private GangguKaihuActivity open(String qsId) {
        MiddlewareProxy.setUserInfo(new UserInfo("u1001", "u1001", null, false));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GangguKaihuActivity.class);
        // Without the extra the activity uses its own broker id, which the other-broker test
        // expects the server to record as "128".
        if (qsId != null) {
            intent.putExtra(GangguKaihuActivity.EXTRA_QSID, qsId);
        }
        return Robolectric.buildActivity(GangguKaihuActivity.class, intent).setup().get();
    }

    private static View find(GangguKaihuActivity activity, int id) {
        // Searches only inside the fragment tagged with the current page's name, because pages
        // reuse ids such as submit and hidden pages keep their views. The assertion turns a
        // missing view into a failure naming the id, instead of a NullPointerException in the
        // caller.
        View view = activity.getSupportFragmentManager().findFragmentByTag(activity.getCurrentPage()).getView().findViewById(id);
        assertNotNull("view " + id, view);
        return view;
    }

    private static void type(GangguKaihuActivity activity, int id, String text) {
        ((EditText) find(activity, id)).setText(text);
    }

    private static void click(GangguKaihuActivity activity, int id) {
        find(activity, id).performClick();
    }

    private static String text(GangguKaihuActivity activity, int id) {
        return ((TextView) find(activity, id)).getText().toString();
    }

    private static String title(GangguKaihuActivity activity) {
        // The page title is the first child of center_layout, for example 基本资料(1/5) on broker
        // 90002's first form.
        return ((TextView) ((ViewGroup) activity.findViewById(R.id.center_layout)).getChildAt(0)).getText().toString();
    }

    /** Phone and the SMS code from the server's log, then the first page's submit. */
    private GangguKaihuActivity verify(String qsId, String phone) {
        GangguKaihuActivity activity = open(qsId);
        type(activity, R.id.input_phone, phone);
        click(activity, R.id.verify_code_button);
        // The code is sent asynchronously and is read back from the kaihu server's log, not from
        // the UI, so this polls until a code for this phone is logged.
        StandIns.await(() -> standIns.kaihu.lastCode(phone) != null);
        type(activity, R.id.verify_code_input, standIns.kaihu.lastCode(phone));
        // This submit hands off to the status query, so callers await whichever page the server's
        // record for this phone leads to.
        click(activity, R.id.submit);
        return activity;
    }

    private void fillBasicInfo(GangguKaihuActivity activity) {
        type(activity, R.id.client_name, "张三");
        type(activity, R.id.client_ename, "zhang san");
        // The English name field upper-cases as it is typed, so zhang san becomes ZHANG SAN.
        assertEquals("ZHANG SAN", text(activity, R.id.client_ename));
        type(activity, R.id.id_no, "11010119900307109x");
        // The trailing x of the ID number is upper-cased to X.
        assertEquals("11010119900307109X", text(activity, R.id.id_no));
        type(activity, R.id.email, "zs@example.com");
        type(activity, R.id.company, "某公司");
        type(activity, R.id.id_address, "北京市东城区三号");
    }

    private static void writeJpeg(File file) throws Exception {
        // A 1346x850 ARGB bitmap filled with one colour and compressed at quality 90 makes a small
        // valid JPEG, so the bytes uploaded later start with the 0xFF marker byte.
        Bitmap bitmap = Bitmap.createBitmap(1346, 850, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(200, 210, 230));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    @Test
    public void broker90002FromPhoneToOpenResult() throws Exception {
        GangguKaihuActivity activity = verify("90002", "13800000021");
        StandIns.await(() -> "basicInfo".equals(activity.getCurrentPage()));
        // The city list has loaded by the time basicInfo shows. No city is picked, so the kh_city
        // checked after submit is this first entry.
        assertEquals("北京", activity.getCityList()[0]);

        assertEquals("基本资料(1/5)", title(activity));
        fillBasicInfo(activity);
        click(activity, R.id.submit);
        // Submit opens a confirmation dialog. Its cancel button closes the dialog and sends
        // nothing, so the page stays on basicInfo until a second submit is confirmed with
        // btn_determine.
        Button back = ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel);
        assertEquals("返回修改", back.getText().toString());
        back.performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        click(activity, R.id.submit);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_determine).performClick();
        StandIns.await(() -> "uploadPhoto".equals(activity.getCurrentPage()));
        // The applicant record, keyed by phone, holds the submitted fields under basic, including
        // the upper-cased English name.
        JSONObject basic = standIns.kaihu.hkApplicant("13800000021").getJSONObject("basic");
        assertEquals("ZHANG SAN", basic.getString("client_ename"));
        assertEquals("北京", basic.getString("kh_city"));

        Fragment upload = activity.getSupportFragmentManager().findFragmentByTag("uploadPhoto");
        click(activity, R.id.hk_button_submit);
        // Submitting before any photo is taken only shows a toast, and the page stays on
        // uploadPhoto.
        assertEquals("请上传身份证正反面照片", ShadowToast.getTextOfLatestToast());
        // The images are written to the files IdCardPhotoHelper names for this kaihu user id,
        // sides 1 and 2, before the results arrive. The results carry no data Intent, so what
        // reaches the server comes from these files.
        writeJpeg(IdCardPhotoHelper.getIdCardFile(activity, activity.getKaihuUserId(), 1));
        writeJpeg(IdCardPhotoHelper.getIdCardFile(activity, activity.getKaihuUserId(), 2));
        // Request codes 3 and 4 with RESULT_OK are delivered as the two camera shots coming back,
        // one for each side.
        upload.onActivityResult(3, Activity.RESULT_OK, null);
        upload.onActivityResult(4, Activity.RESULT_OK, null);
        click(activity, R.id.hk_button_submit);
        StandIns.await(() -> "moneyInfo".equals(activity.getCurrentPage()));
        // The first stored byte of photo 6A is 0xFF, as in any JPEG. Photo 6B only has to exist.
        assertEquals(0xFF, standIns.kaihu.hkPhoto("13800000021", "6A")[0] & 0xff);
        assertNotNull(standIns.kaihu.hkPhoto("13800000021", "6B"));

        // moneyInfo and experienceInfo are submitted with their default answers; the record read
        // below shows what those defaults send.
        click(activity, R.id.hk_button_submit);
        StandIns.await(() -> "experienceInfo".equals(activity.getCurrentPage()));
        click(activity, R.id.submit);
        StandIns.await(() -> "declareInfo".equals(activity.getCurrentPage()));
        JSONObject invest = standIns.kaihu.hkApplicant("13800000021").getJSONObject("invest");
        // For broker 90002 the invest answers are stored as their display texts, whereas the app's
        // own broker stores numeric codes.
        assertEquals("小于20万", invest.getString("mlsr"));
        assertEquals("资本增值", invest.getString("tzmb"));
        assertEquals("无", invest.getString("gpjy"));

        ((CheckBox) find(activity, R.id.agree_check)).setChecked(true);
        click(activity, R.id.submit);
        StandIns.await(() -> "resultInfo".equals(activity.getCurrentPage()));
        assertEquals(2, standIns.kaihu.hkApplicant("13800000021").getInt("status"));
        assertEquals("开户申请已提交，我们将在3个工作日内完成审核", text(activity, R.id.result_text));
        // On the success result, the next button finishes the activity.
        click(activity, R.id.hk_button_next);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void otherBrokerFromPhoneToApply() throws Exception {
        GangguKaihuActivity activity = verify(null, "13800000022");
        StandIns.await(() -> "basicInfo".equals(activity.getCurrentPage()));
        // With no broker extra the server records qsid 128. This flow has no photo upload, so
        // basicInfo goes straight to moneyInfo.
        assertEquals("128", standIns.kaihu.hkApplicant("13800000022").getString("qsid"));
        fillBasicInfo(activity);
        // This broker's basic page also asks for agency, employer business and company address.
        type(activity, R.id.agency, "某公司");
        type(activity, R.id.employer_business, "制造业");
        type(activity, R.id.company_address, "北京市朝阳区");
        click(activity, R.id.submit);
        StandIns.await(() -> "moneyInfo".equals(activity.getCurrentPage()));
        assertEquals("投资信息(2/4)", title(activity));
        // Going back from moneyInfo returns to basicInfo with its fields kept. Submitting again
        // without retyping reaches moneyInfo, and the server still has employer_business.
        activity.onBackPressed();
        assertEquals("基本资料(1/4)", title(activity));
        click(activity, R.id.submit);
        StandIns.await(() -> "moneyInfo".equals(activity.getCurrentPage()));
        assertEquals("制造业", standIns.kaihu.hkApplicant("13800000022").getJSONObject("basic").getString("employer_business"));

        click(activity, R.id.hk_button_submit);
        StandIns.await(() -> "experienceInfo".equals(activity.getCurrentPage()));
        click(activity, R.id.submit);
        StandIns.await(() -> "confirm".equals(activity.getCurrentPage()));
        JSONObject invest = standIns.kaihu.hkApplicant("13800000022").getJSONObject("invest");
        // For this broker the same default answers are stored as codes: income 1, invest_obj 6,
        // risk 3 and stock_years 0.
        assertEquals("1", invest.getString("income"));
        assertEquals("6", invest.getString("invest_obj"));
        assertEquals("3", invest.getString("risk"));
        assertEquals("0", invest.getString("stock_years"));
        // The confirm page's summary repeats the basic information, including the upper-cased
        // English name.
        assertTrue(text(activity, R.id.summary).contains("ZHANG SAN"));

        // Submitting before agree_check is ticked only shows a toast, and the page stays on
        // confirm.
        click(activity, R.id.submit);
        assertEquals("请先确认以上资料真实有效", ShadowToast.getTextOfLatestToast());
        ((CheckBox) find(activity, R.id.agree_check)).setChecked(true);
        click(activity, R.id.submit);
        StandIns.await(() -> "resultInfo".equals(activity.getCurrentPage()));
        assertEquals(2, standIns.kaihu.hkApplicant("13800000022").getInt("status"));
        // The status is 2, the same as for broker 90002, but this broker shows a different result
        // text.
        assertEquals("开户申请审核中，请耐心等待", text(activity, R.id.result_text));
    }

    /**
     * A submit with no code typed is refused with a toast, so the server log holds only the one
     * send request. A wrong code is refused by the server, leaves the page on firstPage and
     * creates no applicant record.
     */
    @Test
    public void emptyCodeIsNeverSentAndWrongCodeIsRefused() throws Exception {
        GangguKaihuActivity activity = open(null);
        type(activity, R.id.input_phone, "13800000023");
        click(activity, R.id.verify_code_button);
        StandIns.await(() -> standIns.kaihu.lastCode("13800000023") != null);
        click(activity, R.id.submit);
        assertEquals("请输入11位手机号码和短信验证码", ShadowToast.getTextOfLatestToast());
        assertEquals(1, standIns.kaihu.log().size());

        // Picks a six-digit code that always differs from the real one: 111111 when the real code
        // is 000000, otherwise 000000.
        type(activity, R.id.verify_code_input, standIns.kaihu.lastCode("13800000023").equals("000000") ? "111111" : "000000");
        click(activity, R.id.submit);
        // The refusal toast arrives asynchronously, so it is awaited before the page and the
        // record are checked.
        StandIns.await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("firstPage", activity.getCurrentPage());
        assertNull(standIns.kaihu.hkApplicant("13800000023"));
    }

    /**
     * The server's seeded record for this phone is refused, so verification goes straight to
     * resultInfo. hk_result_content shows a date from that record, and the next button starts over
     * at firstPage.
     */
    @Test
    public void refusedApplicantSeesTheRefusedResultAndMayStartOver() {
        GangguKaihuActivity activity = verify(null, "13900000013");
        StandIns.await(() -> "resultInfo".equals(activity.getCurrentPage()));
        assertEquals("开户资料未通过审核，请准备好资料后重新申请", text(activity, R.id.result_text));
        assertEquals("2026-11-20", text(activity, R.id.hk_result_content));
        click(activity, R.id.hk_button_next);
        assertEquals("firstPage", activity.getCurrentPage());
    }

    @Test
    public void queryWithoutApplicationOffersToStartOver() {
        GangguKaihuActivity activity = open(null);
        // The query entry opens the query page, which takes a phone number and code the same way
        // firstPage does.
        click(activity, R.id.query);
        assertEquals("query", activity.getCurrentPage());
        type(activity, R.id.input_phone, "13800000024");
        click(activity, R.id.verify_code_button);
        StandIns.await(() -> standIns.kaihu.lastCode("13800000024") != null);
        type(activity, R.id.verify_code_input, standIns.kaihu.lastCode("13800000024"));
        click(activity, R.id.submit);
        // Waits until the latest dialog has a cancel button, because getLatestDialog returns null
        // or another dialog until the reply arrives for a phone with no application. Cancel then
        // returns to firstPage.
        StandIns.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();
        assertEquals("firstPage", activity.getCurrentPage());
    }

    @Test
    public void helpPagesShowTheAgreementAndTheDisclosure() {
        GangguKaihuActivity activity = open(null);
        // need_help opens the agreeOutgiving page, whose two entries open the disclosure and the
        // agreement. Back from either one returns to agreeOutgiving, and one more back returns to
        // firstPage.
        click(activity, R.id.need_help);
        click(activity, R.id.outgiving_entry);
        assertTrue(text(activity, R.id.outgiving).startsWith("风险披露声明"));
        activity.onBackPressed();
        click(activity, R.id.agree);
        assertTrue(text(activity, R.id.agree_text).startsWith("港股证券账户开户协议"));
        activity.onBackPressed();
        assertEquals("agreeOutgiving", activity.getCurrentPage());
        activity.onBackPressed();
        assertEquals("firstPage", activity.getCurrentPage());
    }
}
