package com.evtanix.plat.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import stub.kaihu.KaihuServer;
import stub.server.QuoteWebServer;
import stub.server.TradeServer;

/**
 * Starts the stand-in servers at the ports the app's settings name, with their seed state for
 * each test, and waits for the replies that reach the UI thread.
 */
public class StandIns extends ExternalResource {

    public TradeServer trade;
    public QuoteWebServer web;
    public KaihuServer kaihu;

    @Override
    protected void before() throws Throwable {
        trade = TradeServer.start(RuntimeEnvironment.getApplication().getResources().getInteger(R.integer.trade_server_port));
        web = QuoteWebServer.start(RuntimeEnvironment.getApplication().getResources().getInteger(R.integer.quote_web_port));
        kaihu = KaihuServer.start(RuntimeEnvironment.getApplication().getResources().getInteger(R.integer.kaihu_server_port));
    }

    /** Runs the UI thread's tasks until the condition holds, for at most thirty seconds. */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        fail("timed out waiting for a reply");
    }

    /** The page a stand-in answers at the URL a browser loaded; fails unless it answers one. */
    public static String page(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(url, 200, connection.getResponseCode());
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
