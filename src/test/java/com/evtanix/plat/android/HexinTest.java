/*
 * Launches the Hexin activity from the package's launch intent under Robolectric and checks the
 * UiManager's page stack: which frame shows at start, what pushing or re-requesting a frame does,
 * and what going back does.
 */
package com.evtanix.plat.android;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.evtanix.middleware.MiddlewareProxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.Action;
import unnamed.BackAction;
import unnamed.UiManager;

@RunWith(RobolectricTestRunner.class)
public class HexinTest {

    private static Hexin launch() {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // setup() takes the activity through create, start and resume, so the first frame is
        // already on the stack when the tests read it.
        return Robolectric.buildActivity(Hexin.class, intent).setup().get();
    }

    @Test
    public void startsOnTheTradingEntryFrame() {
        launch();
        assertEquals(2602, MiddlewareProxy.getUiManager().getCurrentFrameId());
        assertEquals(1, MiddlewareProxy.getUiManager().getPageCount());
    }

    @Test
    public void gotoFrameOpensOnTopAndBackReturns() {
        Hexin hexin = launch();
        UiManager ui = MiddlewareProxy.getUiManager();
        // With a first argument of 1, the action pushes a second page even though frame 2602 is
        // already showing.
        MiddlewareProxy.executorAction(new Action(1, 2602));
        assertEquals(2, ui.getPageCount());
        // With a first argument of 0 for the frame already showing, the page count stays at two.
        MiddlewareProxy.executorAction(new Action(0, 2602));
        assertEquals(2, ui.getPageCount());
        hexin.onBackPressed();
        assertEquals(1, ui.getPageCount());
        assertEquals(2602, ui.getCurrentFrameId());
        // With only one page left, a BackAction leaves the count at one, so the last page is never
        // popped.
        MiddlewareProxy.executorAction(new BackAction(1));
        assertEquals(1, ui.getPageCount());
    }
}
