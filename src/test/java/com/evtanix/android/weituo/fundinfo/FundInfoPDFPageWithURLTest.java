/*
 * Robolectric tests for the fund document viewer opened at frame 3920, fed by a JDK HttpServer on
 * a local ephemeral port. Before each test, the server starts and the Hexin activity is built;
 * after it, the server stops. The open helper packs the URL, title, strong-read flag and read info
 * into runtime parameter 108, runs the action and returns the new page's view. One test covers a
 * PDF download saved under the external cache. One covers the strong-read countdown that holds the
 * back key. The last covers the error dialog for a missing file and the no-data page for a file
 * that is not a PDF.
 */
package com.evtanix.android.weituo.fundinfo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.Hexin;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.R;
import com.evtanix.plat.android.StandIns;
import com.evtanix.util.HexinUtils;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import unnamed.Action;
import unnamed.RuntimeParam;
import unnamed.StrongReadInfo;

@RunWith(RobolectricTestRunner.class)
public class FundInfoPDFPageWithURLTest {

    /**
     * ISO_8859_1 maps each character to one byte, so the saved file can be compared byte for byte.
     */
    private static final byte[] PDF = ("%PDF-1.4\n1 0 obj <</Type /Catalog /Pages 2 0 R>> endobj\n"
            + "2 0 obj <</Type /Pages /Kids [] /Count 0>> endobj\ntrailer <</Root 1 0 R>>\n%%EOF\n")
            .getBytes(StandardCharsets.ISO_8859_1);

    @Rule
    public StandIns standIns = new StandIns();

    private HttpServer server;
    /**
     * Kept for the pause and resume in the strong-read test.
     */
    private ActivityController<Hexin> controller;
    private Hexin hexin;

    /** Serves the test's PDF at /fund/contract.pdf, a text file at /fund/broken.pdf, 404 elsewhere. */
    @Before
    public void serve() throws Exception {
        // Port 0 lets the system choose a free port; url() reads back the real one.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            byte[] body = path.equals("/fund/contract.pdf") ? PDF
                    : path.equals("/fund/broken.pdf") ? "no document".getBytes(StandardCharsets.UTF_8) : null;
            // Length -1 sends a 404 with no body; the exchange is closed on both paths.
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            if (body != null) {
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
            exchange.close();
        });
        server.start();
        controller = Robolectric.buildActivity(Hexin.class).setup();
        hexin = controller.get();
    }

    @After
    public void stop() {
        // Stops at once, so each test gets a new server on a new port.
        server.stop(0);
    }

    private String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    /** Opens the viewer the way a caller does: frame 3920 with runtime parameter 108. */
    private View open(String url, boolean strongRead, StrongReadInfo info) {
        RuntimeParam param = new RuntimeParam(108, null);
        param.putExtraKeyValue("fund_info_url", url);
        param.putExtraKeyValue("fund_info_pdf_title", "基金合同");
        param.putExtraKeyValue("fund_info_strong_read", strongRead);
        param.putExtraKeyValue("fund_info_strong_info", info);
        Action action = new Action(1, 3920);
        action.setParam(param);
        MiddlewareProxy.executorAction(action);
        return MiddlewareProxy.getUiManager().getCurPage().view;
    }

    @Test
    public void servedPdfIsDownloadedAndShown() throws Exception {
        String url = url("/fund/contract.pdf");
        View page = open(url, false, null);
        TextView pdfView = page.findViewById(R.id.pdfview);
        // The download runs off the main thread; the view only becomes visible once the file is
        // saved.
        StandIns.await(() -> pdfView.getVisibility() == View.VISIBLE);
        String name = HexinUtils.createFileName(url, ".pdf");
        assertEquals(name, pdfView.getText().toString());
        // Saved under pdf/ in the external cache with the name createFileName derives from the
        // URL.
        File saved = new File(HexinApplication.getInstance().getExternalCacheDir(), "pdf/" + name);
        assertArrayEquals(PDF, Files.readAllBytes(saved.toPath()));
        // Without strong read, the web view and the confirm button stay hidden.
        assertEquals(View.GONE, page.findViewById(R.id.browser).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.btn_yyd).getVisibility());
        assertEquals("基金合同", MiddlewareProxy.getUiManager().getTitleBar().getTitle().toString());

        hexin.onBackPressed();
        // Back closes the viewer, leaving one page on the stack.
        assertEquals(1, MiddlewareProxy.getUiManager().getPageCount());
    }

    @Test
    public void strongReadBlocksBackUntilTheCountdownEnds() {
        StrongReadInfo info = new StrongReadInfo();
        String url = url("/fund/notice.html");
        View page = open(url, true, info);
        // In strong-read mode the URL is loaded straight into the web view.
        assertEquals(url, shadowOf((android.webkit.WebView) page.findViewById(R.id.browser)).getLastLoadedUrl());
        Button confirm = page.findViewById(R.id.btn_yyd);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请阅读文档 (5秒)", confirm.getText().toString());
        assertFalse(confirm.isEnabled());
        // The first title bar child, checked here as the back control, is hidden while the
        // countdown runs.
        assertEquals(View.INVISIBLE, MiddlewareProxy.getUiManager().getTitleBar().getChildAt(0).getVisibility());

        hexin.onBackPressed();
        // Back is ignored during the countdown.
        assertEquals(3920, MiddlewareProxy.getUiManager().getCurrentFrameId());
        // back in the foreground, the count starts again from the full time
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Two seconds had passed, yet the label returns to 5 seconds after resuming.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请阅读文档 (5秒)", confirm.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        // 5 seconds minus 4 idled leaves 1; one more second ends the countdown.
        assertEquals("请阅读文档 (1秒)", confirm.getText().toString());
        assertFalse(confirm.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("我已阅读", confirm.getText().toString());
        assertTrue(confirm.isEnabled());
        hexin.onBackPressed();
        // Back stays blocked after the countdown; only the confirm button leaves.
        assertEquals(3920, MiddlewareProxy.getUiManager().getCurrentFrameId());

        confirm.performClick();
        // Confirming marks the passed info as read and closes the viewer.
        assertTrue(info.hasRead);
        assertEquals(1, MiddlewareProxy.getUiManager().getPageCount());
    }

    @Test
    public void missingFileShowsTheErrorDialogAndAnUnreadableOneTheNoDataPage() {
        View page = open(url("/fund/missing.pdf"), false, null);
        // Requiring dialog_message skips any showing dialog that lacks a message view.
        StandIns.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("文件下载失败，请稍后再试",
                ((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString());
        dialog.findViewById(R.id.ok_btn).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(View.GONE, page.findViewById(R.id.pdfview).getVisibility());

        // Served with status 200 but a text body, so the viewer falls back to the bundled no-data
        // page in the web view.
        View broken = open(url("/fund/broken.pdf"), false, null);
        android.webkit.WebView browser = broken.findViewById(R.id.browser);
        StandIns.await(() -> "file:///android_asset/fundinfo/no_pdf_data.html"
                .equals(shadowOf(browser).getLastLoadedUrl()));
        assertEquals(View.GONE, broken.findViewById(R.id.pdfview).getVisibility());
    }
}
