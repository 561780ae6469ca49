/*
 * Builds the Hexin activity, wraps a StockListAdapter in ShareDialogClickListener and drives three
 * menu items by index against the StandIns web server.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.Hexin;
import com.evtanix.plat.android.StandIns;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The suggestion list's menu: share the recommend link, open the settings, ask for the config. */
@RunWith(RobolectricTestRunner.class)
public class ShareDialogClickListenerTest {

    @Rule
    public StandIns standIns = new StandIns();

    @Test
    public void sharesTheRecommendLinkOpensTheSettingsAndAsksForTheConfig() throws Exception {
        Hexin hexin = Robolectric.buildActivity(Hexin.class).setup().get();
        ShareDialogClickListener menu = new ShareDialogClickListener(new StockListAdapter(hexin, null, true));
        menu.onClick(null, 1);
        // The started Intent carries the send Intent under EXTRA_INTENT, as a chooser does, and
        // its text is the recommend link with platform and app version.
        Intent send = shadowOf(hexin).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("http://127.0.0.1:18603/recommend?platform=gphone&appver=G037.08.559.00.01&username=&userid=",
                send.getStringExtra(Intent.EXTRA_TEXT));

        menu.onClick(null, 7);
        // The frame switch is posted to the main looper, so it is idled before reading the frame
        // id.
        ShadowLooper.idleMainLooper();
        assertEquals(1724, MiddlewareProxy.getUiManager().getCurrentFrameId());

        // The config object is read before the flag is set and then polled, so item 8 must update
        // this same object once the server answers.
        WtFlagConfig flags = MiddlewareProxy.getWtFlagConfig();
        assertFalse(flags.isRzSupported("128"));
        standIns.web.setWtFlag("hkus_surport_rz_list", "128");
        menu.onClick(null, 8);
        StandIns.await(() -> flags.isRzSupported("128"));
    }
}
