package com.evtanix.plat.android.DriveWealth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evtanix.app.CbasReceiver;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.R;
import com.evtanix.plat.android.StandIns;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

import com.evtanix.plat.android.DriveWealth.fragement.DriveWealthBaseFragment;

import unnamed.AccountInfoCallback;
import unnamed.IdCardPhotoHelper;
import unnamed.UserInfo;
import unnamed.VerifyResultCallback;

@RunWith(RobolectricTestRunner.class)
public class DriveWealthTest {

    @Rule
    public StandIns standIns = new StandIns();

    private DriveWealthActivity open() {
        MiddlewareProxy.setUserInfo(new UserInfo("u2001", "u2001", null, false));
        return Robolectric.buildActivity(DriveWealthActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DriveWealthActivity.class)).setup().get();
    }

    private static View find(DriveWealthActivity activity, int id) {
        return activity.getSupportFragmentManager().findFragmentByTag(activity.getCurrentPage()).getView().findViewById(id);
    }

    private static String lastStat() {
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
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
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals("outgiving_page", activity.getCurrentPage());
        assertEquals("help_page", activity.getSupportFragmentManager().findFragmentByTag("outgiving_page").getArguments().getString("previous"));
        activity.findViewById(R.id.dw_logo).performClick();
        assertEquals("logo_page", activity.getCurrentPage());

        activity.findViewById(R.id.dw_phone).performClick();
        assertEquals("kefudianhua1.90004.meigukaihu", lastStat());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("客服热线\n4000000000", ((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString());
        assertEquals(View.GONE, dialog.findViewById(R.id.dialog_title).getVisibility());
        dialog.findViewById(R.id.ok_btn).performClick();
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4000000000", dial.getDataString());
        assertTrue(!dialog.isShowing());
    }

    private DriveWealthActivity fillPersonPage(String idNumber) {
        DriveWealthActivity activity = open();
        find(activity, R.id.dw_page_action).performClick();
        StandIns.await(() -> "person_page".equals(activity.getCurrentPage()));
        ((EditText) find(activity, R.id.dw_lastname)).setText("张");
        ((EditText) find(activity, R.id.dw_firstname)).setText("三");
        ((EditText) find(activity, R.id.dw_name_en)).setText("zhang san");
        ((EditText) find(activity, R.id.dw_id_number)).setText(idNumber);
        ((EditText) find(activity, R.id.dw_address)).setText("北京市东城区三号");
        return activity;
    }

    @Test
    public void personFormAndIdPhotosReachTheStandIn() throws Exception {
        DriveWealthActivity activity = fillPersonPage("11010119900307109X");
        assertEquals("ZHANG SAN", ((EditText) find(activity, R.id.dw_name_en)).getText().toString());
        for (int side = 1; side <= 2; side++) {
            File file = IdCardPhotoHelper.getIdCardFile(activity, "90004", side);
            Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.GRAY);
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
        }
        find(activity, R.id.dw_person_next).performClick();
        StandIns.await(() -> "company_page".equals(activity.getCurrentPage()));
        assertEquals("ZHANG SAN", standIns.kaihu.driveWealth("u2001").getString("name_en"));
        assertEquals("11010119900307109X", standIns.kaihu.driveWealth("u2001").getString("id_no"));
        assertTrue(standIns.kaihu.photo("dw_u2001", "6A").length > 0);
        assertTrue(standIns.kaihu.photo("dw_u2001", "6B").length > 0);
    }

    @Test
    public void refusedFormStaysAndLeavingAsksFirst() throws Exception {
        DriveWealthActivity activity = fillPersonPage("1101011990");
        find(activity, R.id.dw_person_next).performClick();
        StandIns.await(() -> "身份证号码格式不正确".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("person_page", activity.getCurrentPage());
        assertTrue(!standIns.kaihu.driveWealth("u2001").has("id_no"));

        activity.findViewById(R.id.dw_back).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.cancel_btn).performClick();
        assertEquals("person_page", activity.getCurrentPage());
        activity.findViewById(R.id.dw_back).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();
        assertEquals("logo_page", activity.getCurrentPage());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    /** The verify status routes: 0 to welcome (login once the account is stored), else verify. */
    @Test
    public void verifyStatusAndStoredAccountRouteThePages() {
        DriveWealthActivity activity = open();
        DriveWealthBaseFragment page = (DriveWealthBaseFragment) activity.getSupportFragmentManager().findFragmentByTag("logo_page");
        new VerifyResultCallback(page, true).onSuccess("{\"results\":{\"status\":\"0\"}}");
        ShadowLooper.idleMainLooper();
        assertEquals("welcome_page", activity.getCurrentPage());

        new AccountInfoCallback(page).onSuccess("{\"results\":{\"basic_info\":{\"username\":\"DW88\",\"lastname_cn\":\"张\"}}}");
        ShadowLooper.idleMainLooper();
        assertEquals("login_page", activity.getCurrentPage());
        assertEquals("DW88", activity.getSharedPreferences("drivewealth_u2001", 0).getString("trade_account", null));
        new VerifyResultCallback(page, true).onSuccess("{\"results\":{\"status\":\"0\"}}");
        ShadowLooper.idleMainLooper();
        assertEquals("login_page", activity.getCurrentPage());

        new VerifyResultCallback(page, true).onSuccess("{\"results\":{\"status\":\"2\",\"rejected_reson\":\"证件不清晰\"}}");
        ShadowLooper.idleMainLooper();
        assertEquals("verify_page", activity.getCurrentPage());
        assertEquals("证件不清晰", activity.getSupportFragmentManager().findFragmentByTag("verify_page").getArguments().getString("REJECTED"));
    }
}
