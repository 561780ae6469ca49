/*
 * Robolectric tests of the update dialogs. Each test makes update id 7 current, builds the Hexin
 * activity and opens a dialog frame through an Action carrying a RuntimeParam, then clicks the
 * dialog's buttons. Results are read from the update controller's recorded requests, the intents
 * started, the current frame id, whether the activity finishes, and the log lines in the standIns
 * trade data. setFunction writes a value into FunctionManager's private values map, which decides
 * the path the friendly dialog's confirm takes.
 */
package com.evtanix.android.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.TextView;

import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.Hexin;
import com.evtanix.plat.android.R;
import com.evtanix.plat.android.StandIns;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Map;

import unnamed.Action;
import unnamed.RuntimeParam;
import unnamed.UiManager;
import unnamed.UpdateManager;

@RunWith(RobolectricTestRunner.class)
public class UpdateDialogTest {

    @Rule
    public StandIns standIns = new StandIns();

    private Hexin hexin;

    /** Starts the app and shows an update dialog by its id, with its runtime parameter. */
    private UiManager show(int dialogId, RuntimeParam param) {
        // Set before the activity starts; the log lines below carry it as updateid=7.
        UpdateManager.getInstance().getController().setUpdateId(7);
        hexin = Robolectric.buildActivity(Hexin.class).setup().get();
        Action action = new Action(1, dialogId);
        action.setParam(param);
        MiddlewareProxy.executorAction(action);
        // Runs the posted frame change so the dialog's views are in the activity.
        ShadowLooper.idleMainLooper();
        return MiddlewareProxy.getUiManager();
    }

    private boolean logged(String line) {
        return standIns.trade.table("logs").stream().anyMatch(r -> r.optString("log").equals(line));
    }

    private static void setFunction(String name, int value) throws Exception {
        // values is private, so it is reached by reflection, and the unchecked cast takes it as a
        // map of names to integers.
        Field values = unnamed.FunctionManager.class.getDeclaredField("values");
        values.setAccessible(true);
        ((Map<String, Integer>) values.get(MiddlewareProxy.getFunctionManager())).put(name, value);
    }

    private static java.util.List<String> requests() {
        return UpdateManager.getInstance().getController().getRequests();
    }

    @Test
    public void theForcedUpdateConfirmsToUpdateAndCancelsToExit() {
        // The RuntimeParam's string becomes the dialog title.
        show(UpdateForce.DIALOGID, new RuntimeParam(26, "新版本 2.0"));
        assertEquals("新版本 2.0", ((TextView) hexin.findViewById(R.id.title)).getText().toString());
        StandIns.await(() -> logged("UPDATE_OPEN:updateid=7,forceupdate=1"));

        hexin.findViewById(R.id.confirm_button).performClick();
        // Confirm asks the controller for forceUpdate and keeps the app running, while cancel on
        // this dialog finishes the activity.
        assertEquals(Arrays.asList("forceUpdate"), requests());
        StandIns.await(() -> logged("UPDATE_DO:updateid=7"));
        assertFalse(hexin.isFinishing());

        hexin.findViewById(R.id.cancel_button).performClick();
        assertTrue(hexin.isFinishing());
    }

    @Test
    public void theFriendlyUpdateWithTheWebUpgradeFlagOpensTheDownloadUrl() throws Exception {
        // With is_qs_web_upgrade at 10000 and two strings in the parameter, confirm opens the
        // second string in a view intent, requests nothing and stays on frame 2051.
        setFunction("is_qs_web_upgrade", 10000);
        show(2051, new RuntimeParam(35, new String[] {"新版本 2.0", "http://127.0.0.1/app.apk"}));
        StandIns.await(() -> logged("UPDATE_OPEN:updateid=7,forceupdate=0"));
        hexin.findViewById(R.id.confirm_button).performClick();
        assertEquals("http://127.0.0.1/app.apk", shadowOf(hexin).getNextStartedActivity().getDataString());
        assertTrue(requests().isEmpty());
        assertEquals(2051, MiddlewareProxy.getUiManager().getCurrentFrameId());
    }

    @Test
    public void theFriendlyUpdateWithoutStorageTellsSoAndCancelCloses() throws Exception {
        setFunction("is_qs_web_upgrade", 0);
        // Removed external storage makes confirm show sdcard_unavailablep instead of requesting
        // anything.
        ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_REMOVED);
        UiManager ui = show(2051, new RuntimeParam(26, "新版本 2.0"));
        hexin.findViewById(R.id.confirm_button).performClick();
        AlertDialog tip = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(hexin.getString(R.string.sdcard_unavailablep), shadowOf(tip).getMessage().toString());
        assertTrue(requests().isEmpty());

        hexin.findViewById(R.id.cancel_button).performClick();
        // Cancel leaves the dialog for frame 2602.
        assertEquals(2602, ui.getCurrentFrameId());
    }

    @Test
    public void theInstallDialogsInstallAndCloseOrExit() {
        // The install dialog takes no parameter; install records an install request and moves to
        // frame 2602.
        UiManager ui = show(UpdateInstall.DIALOGID, null);
        hexin.findViewById(R.id.install_button).performClick();
        assertEquals(Arrays.asList("install"), requests());
        assertEquals(2602, ui.getCurrentFrameId());

        // show builds a new activity, so hexin now refers to it; cancel on the forced install
        // finishes it, and the request list is empty afterwards.
        show(UpdateInstallForce.DIALOGID, null);
        hexin.findViewById(R.id.cancel_button).performClick();
        assertTrue(requests().isEmpty());
        assertTrue(hexin.isFinishing());
    }
}
