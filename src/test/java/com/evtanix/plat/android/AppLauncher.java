/*
 * A single JUnit test run under Robolectric with native graphics, so the launched window can be
 * drawn into real pixels. Server ports come from integer resources, and the activity class is
 * resolved from the package's launch intent.
 */
package com.evtanix.plat.android;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import stub.server.QuoteWebServer;
import stub.kaihu.KaihuServer;
import stub.server.TradeServer;

/**
 * The start (README): starts the stand-in servers, launches the app's launcher activity as
 * Android would, prints the texts on screen and writes the window to target/hexin-screen.png.
 * Robolectric is the host.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void start() throws Exception {
        TradeServer.start(RuntimeEnvironment.getApplication().getResources().getInteger(R.integer.trade_server_port));
        QuoteWebServer.start(RuntimeEnvironment.getApplication().getResources().getInteger(R.integer.quote_web_port));
        KaihuServer.start(RuntimeEnvironment.getApplication().getResources().getInteger(R.integer.kaihu_server_port));
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The class comes from the launch intent's component, so this follows whichever activity
        // the manifest marks as the launcher.
        Class<? extends Activity> activityClass =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(activityClass, launch).setup().get();
        View window = activity.getWindow().getDecorView();
        printTexts(window);
        // The bitmap is sized to the decor view after setup; NATIVE graphics mode makes the draw
        // produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        File png = new File("target/hexin-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + png.getAbsolutePath());
    }

    private static void printTexts(View view) {
        // A view that is not visible returns before the recursion, so none of its children are
        // printed either.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
