/*
 * Shows a fund document page. parseRuntimeParam reads the URL, the title and the strong-read flag,
 * then either opens the URL in the Browser or, for a PDF, starts a PdfDownloader thread. That
 * thread saves the file in the external cache and posts start, done or error messages to the main
 * thread. There downloadCallback drives the loading dialog, checks the file and shows it in the
 * PdfView, or loads a no-data page instead. In strong-read mode back is blocked, and the confirm
 * button stays disabled during a one-second countdown started in onForeground. onPageFinishInflate
 * must run before parseRuntimeParam, and onRemove cancels the download and the countdown.
 */
package com.evtanix.android.weituo.fundinfo;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.webkit.DownloadListener;
import android.widget.Button;

import androidx.annotation.Nullable;

import com.evtanix.android.component.Browser;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.lib.hxui.widget.basic.HXUIRelativeLayout;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinUtils;
import com.wbtech.ums.NoSSLv3SocketFactory;

import cx.hell.android.lib.pdf.PDF;
import cx.hell.android.pdfview.PdfView;

import java.io.File;

import unnamed.BackAction;
import unnamed.ComponentContainerCallback;
import unnamed.ComponentLifecycle;
import unnamed.DialogFactory;
import unnamed.DownloadRequest;
import unnamed.FileDownloadListener;
import unnamed.FileLoader;
import unnamed.HandlerUtils;
import unnamed.LoadingDialog;
import unnamed.Logger;
import unnamed.PageListenerManager;
import unnamed.RuntimeParam;
import unnamed.StrongReadInfo;
import unnamed.TitleStruct;

public class FundInfoPDFPageWithURL extends HXUIRelativeLayout implements ComponentContainerCallback, ComponentLifecycle,
        PageListenerManager.PageListener {
    public static final String TAG = "FundInfoPDFPageWithURL";
    public static final String PDF_DIR = "pdf";
    public static final String PDF_EXTENSION = ".pdf";
    public static final String PDF_MIME_TYPE = "application/pdf";

    /**
     * Parsed from a string resource once, when the class loads, and used as the number of
     * one-second steps in the strong-read countdown; a non-numeric resource would throw
     * NumberFormatException during class initialisation.
     */
    public static final int STRONG_READ_TIME = Integer.parseInt(HexinApplication.getInstance()
            .getString(R.string.fund_info_strong_read_disable_time));

    public PdfView pdfView;
    public Browser browser;
    public Button confirmButton;
    public LoadingDialog loadingDialog;
    public PdfDownloader pdfDownloader;
    /**
     * Set by onRemove and cleared at each new download; the download callbacks check it so that a
     * result arriving after removal does not touch the views.
     */
    public volatile boolean destroyed;

    public String pdfTitle;
    public boolean strongRead;
    public StrongReadInfo strongReadInfo;
    /**
     * Steps left in the strong-read countdown; reset to STRONG_READ_TIME in onForeground and
     * decremented by countdownTask.
     */
    public int countdown;

    /**
     * These methods run on the main thread, because PdfDownloader delivers every callback through
     * a Handler on the main Looper. The loading dialog is dismissed before the destroyed check, so
     * it is closed even when the page is gone.
     */
    public PdfDownloader.DownloadCallback downloadCallback = new PdfDownloader.DownloadCallback() {
        @Override
        public void onStart() {
            showLoadingDialog();
        }

        @Override
        public void onDownloaded(String filePath) {
            dismissLoadingDialog();
            if (destroyed) {
                return;
            }
            // A file the PDF library rejects, for example a password-protected one, leads to a
            // no-data page in the browser instead of the PDF view.
            if (isValidPdf(filePath)) {
                browser.setVisibility(GONE);
                pdfView.setVisibility(VISIBLE);
                pdfView.startPDF(filePath);
            } else {
                browser.loadUrl(getContext().getResources().getString(R.string.fund_info_no_pdf_data_url));
            }
        }

        @Override
        public void onError() {
            dismissLoadingDialog();
            if (destroyed) {
                return;
            }
            showDownloadErrorDialog();
        }
    };

    /**
     * Re-posts itself every second until countdown reaches 0. Example with STRONG_READ_TIME = 5:
     * the first run disables the button and shows 5, the next runs show 4, 3, 2 and 1, and the
     * sixth run sets the has-read text and enables the button.
     */
    public final Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            // Only the first run sees the full value, so the button is disabled once at the start;
            // if STRONG_READ_TIME is 0, it is disabled and re-enabled in the same run.
            if (countdown == STRONG_READ_TIME) {
                confirmButton.setEnabled(false);
            }
            if (countdown == 0) {
                confirmButton.setText(R.string.hx_fund_info_has_read);
                confirmButton.setEnabled(true);
            } else {
                confirmButton.setText(getContext().getString(R.string.hx_fund_info_read_format_str, countdown));
                countdown--;
                HandlerUtils.postDelayed(this, 1000L);
            }
        }
    };

    public FundInfoPDFPageWithURL(Context context) {
        super(context);
    }

    public FundInfoPDFPageWithURL(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public FundInfoPDFPageWithURL(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void parseRuntimeParam(RuntimeParam param) {
        // Params of any other value type are ignored, and browser is used here, so initViews must
        // already have run.
        if (param.getValueType() == 108) {
            String url = (String) param.getExtraValue("fund_info_url");
            pdfTitle = (String) param.getExtraValue("fund_info_pdf_title");
            // The cast unboxes to a primitive, so a param without this extra throws
            // NullPointerException.
            strongRead = (Boolean) param.getExtraValue("fund_info_strong_read");
            // The info object is kept only when strong read is on and the object has the expected
            // type; otherwise strongReadInfo keeps its earlier value.
            if (strongRead) {
                Object info = param.getExtraValue("fund_info_strong_info");
                if (info instanceof StrongReadInfo) {
                    strongReadInfo = (StrongReadInfo) info;
                }
            }

            // URLs ending in .pdf are downloaded and drawn natively. Anything else opens in the
            // browser, whose download listener can still send a PDF response back to
            // startPdfDownload.
            if (isPdfUrl(url)) {
                startPdfDownload(url);
            } else {
                browser.loadUrl(url);
            }
        }
    }

    @Override
    public void onPageFinishInflate() {
        initViews();
        initBackground();
    }

    @Override
    public boolean onKeyDownBack(int keyCode, KeyEvent event) {
        // Consumes the back key while strong read is on, in step with getTitleStruct, which turns
        // off the title back control in the same mode.
        if (strongRead) {
            // 阻止返回
            return true;
        }
        return false;
    }

    @Override
    public TitleStruct getTitleStruct() {
        TitleStruct titleStruct = new TitleStruct();
        titleStruct.setTitle(pdfTitle);
        titleStruct.setBackEnabled(!strongRead);
        return titleStruct;
    }

    /**
     * Registers browser for back actions. Each return to the foreground restarts the countdown
     * from the full value; pending callbacks are removed first, so two chains of countdownTask do
     * not run at once.
     */
    @Override
    public void onForeground() {
        if (MiddlewareProxy.getUiManager() != null && MiddlewareProxy.getUiManager().getActivity() != null) {
            MiddlewareProxy.getUiManager().getActivity().setOnBackActionOnTopListener(browser);
        }
        if (strongRead) {
            countdown = STRONG_READ_TIME;
            HandlerUtils.removeCallbacks(countdownTask);
            HandlerUtils.post(countdownTask);
            confirmButton.setVisibility(VISIBLE);
        }
    }

    @Override
    public void onBackground() {
        // Undoes the back-action registration made in onForeground.
        if (MiddlewareProxy.getUiManager() != null && MiddlewareProxy.getUiManager().getActivity() != null) {
            MiddlewareProxy.getUiManager().getActivity().removeOnBackActionOnTopListener();
        }
    }

    @Override
    public void onRemove() {
        // destroyed is set before cancelling, so any callback already running returns early.
        // pdfView is released without a null check, so initViews must have run.
        destroyed = true;
        dismissLoadingDialog();
        if (pdfDownloader != null) {
            pdfDownloader.cancel();
        }
        pdfView.destory();
        strongReadInfo = null;
        HandlerUtils.removeCallbacks(countdownTask);
    }

    @Override
    public void lock() {

    }

    @Override
    public void unlock() {

    }

    @Override
    public boolean onMenuItemSelected(MenuItem menuItem) {
        return false;
    }

    @Override
    public boolean getBottomVisiable() {
        return false;
    }

    @Override
    public int OnNotifyProcess(String arg) {
        return 0;
    }

    @Override
    public void onActivity() {

    }

    @Override
    public void onComponentContainerForeground() {
        PageListenerManager.getInstance().register(this);
    }

    @Override
    public void onComponentContainerBackground() {
        PageListenerManager.getInstance().unregister();
    }

    @Override
    public void onComponentContainerRemove() {

    }

    /**
     * Called from onPageFinishInflate; every other method that touches pdfView, browser or
     * confirmButton depends on these lookups.
     */
    private void initViews() {
        pdfView = (PdfView) findViewById(R.id.pdfview);
        browser = (Browser) findViewById(R.id.browser);
        if (Build.VERSION.SDK_INT <= 16) {
            // 4.2以下系统移除这些JS接口
            browser.removeJavascriptInterface("searchBoxJavaBridge_");
            browser.removeJavascriptInterface("accessibility");
            browser.removeJavascriptInterface("accessibilityTraversal");
        }
        browser.setOnBrowserShouldOverrideUrlLoading(new Browser.OnShouldOverrideUrlLoadingListener() {
            @Override
            public boolean shouldOverrideUrlLoading(Browser browser, String url) {
                // 不进行页面跳转
                return true;
            }
        });
        browser.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                    long contentLength) {
                // Either a .pdf URL or a PDF MIME type sends the file to the native viewer, so a
                // link such as /doc?id=7 served as application/pdf is still downloaded here; other
                // downloads go to the Browser's own handler.
                if (isPdfUrl(url) || PDF_MIME_TYPE.equals(mimetype)) {
                    // PDF开始下载
                    startPdfDownload(url);
                } else {
                    browser.onDownloadStart(url, userAgent, contentDisposition, mimetype, contentLength);
                }
            }
        });

        // The button may be absent from the layout, but countdownTask and onForeground use it
        // without a null check, so strong-read mode requires it.
        confirmButton = (Button) findViewById(R.id.btn_yyd);
        if (confirmButton != null) {
            confirmButton.setOnClickListener(v -> {
                if (strongReadInfo != null) {
                    // The StrongReadInfo object came in through the runtime param, so setting the
                    // flag on this shared reference is visible to whoever passed it before the
                    // page goes back.
                    strongReadInfo.hasRead = true;
                }
                MiddlewareProxy.executorAction(new BackAction(1));
            });
        }
    }

    private void initBackground() {
        setBackgroundColor(ThemeManager.getColor(getContext(), R.color.global_bg));
    }

    private boolean isPdfUrl(String url) {
        // Case-insensitive suffix check, so FILE.PDF matches, while a query string stops a match:
        // a.pdf?x=1 returns false.
        if (!TextUtils.isEmpty(url) && url.toLowerCase().endsWith(PDF_EXTENSION)) {
            return true;
        } else {
            return false;
        }
    }

    private void startPdfDownload(String url){
        // Clears destroyed so a page that is shown again accepts callbacks, and cancels any
        // earlier download so only the newest one reports back.
        destroyed = false;
        if (pdfDownloader != null) {
            pdfDownloader.cancel();
        }
        // Files go into a pdf folder under the external cache directory, named by
        // HexinUtils.createFileName from the URL; mkdirs creates the folder on first use.
        String downloadPath = HexinApplication.getInstance()
                .getExternalCacheDir().getPath() + File.separator + PDF_DIR;
        String fileName = HexinUtils.createFileName(url, PDF_EXTENSION);
        new File(downloadPath).mkdirs();
        pdfDownloader = new PdfDownloader(url, downloadPath, fileName, downloadCallback);
        pdfDownloader.start();
    }

    private void showLoadingDialog() {
        // Returns without a dialog when there is no UI manager. The dialog object is reused, and
        // one already showing is dismissed and shown again, which happens often because progress
        // updates also send MSG_START.
        if (MiddlewareProxy.getUiManager() == null) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getContext(), R.style.HXNoMessageDialogStyle);
        }
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog.show();
    }

    private void dismissLoadingDialog() {
        // Releases and drops the dialog each time, so the next showLoadingDialog builds a fresh
        // one.
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            loadingDialog.release();
            loadingDialog = null;
        }
    }

    private void showDownloadErrorDialog() {
        String dialogTitle = getContext().getResources().getString(R.string.dialog_title_tishi);
        String dialogMsg = getContext().getResources().getString(R.string.interact_download_error_msg);
        String btmTxt = getContext().getResources().getString(R.string.confirm_button);

        final Dialog dialog = DialogFactory.createDialog(getContext(), dialogTitle, dialogMsg, btmTxt);
        // Relies on the factory's layout containing R.id.ok_btn; the button only dismisses the
        // dialog.
        Button okBtn = (Button) dialog.findViewById(R.id.ok_btn);
        okBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private boolean isValidPdf(String filePath) {
        // The library is used here only to check the file, logging whether a password is needed or
        // the document is invalid for another reason.
        PDF pdf = new PDF(new File(filePath), 2);
        if (!pdf.isValid()) {
            if (pdf.isInvalidPassword()) {
                Logger.error(TAG, "PDF文档需要密码");
            } else {
                Logger.error(TAG, "无效的PDF文档");
            }
            return false;
        }
        return true;
    }

    /**
     * Worker thread that runs the download and forwards each outcome through its Handler, so
     * DownloadCallback methods run on the main Looper.
     */
    public static class PdfDownloader extends Thread {
        public static final int MSG_START = 0;
        public static final int MSG_DATA = 1;
        public static final int MSG_ERROR = 2;
        public volatile boolean cancelled = false;

        public String pdfUrl;
        public String savePath;
        public String fileName;
        public DownloadCallback callback;
        /**
         * Bound to the main Looper whichever thread builds the downloader. callback is read when a
         * message is delivered, so after cancel() any message that slips through finds it null and
         * is dropped.
         */
        public Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                case MSG_START:
                    if (callback != null) {
                        callback.onStart();
                    }
                    break;
                case MSG_DATA:
                    String path = (String) msg.obj;
                    if (callback != null) {
                        callback.onDownloaded(path);
                    }
                    break;
                case MSG_ERROR:
                    if (callback != null) {
                        callback.onError();
                    }
                    break;
                default:
                    break;
                }
            }
        };

        public interface DownloadCallback {
            void onStart();

            void onDownloaded(String filePath);

            void onError();
        }

        public PdfDownloader(String pdfUrl, String savePath, String fileName, DownloadCallback callback) {
            this.pdfUrl = pdfUrl;
            this.savePath = savePath;
            this.fileName = fileName;
            this.callback = callback;
        }

        public void cancel() {
            // cancel() does not touch the request itself; later results from it are discarded by
            // the cancelled checks in run's listener.
            cancelled = true;
            callback = null;
            handler.removeCallbacksAndMessages(null);
        }

        @Override
        public void run() {
            // MSG_START is sent before the cancelled check so the loading dialog appears at once;
            // the request is then started from this worker thread.
            handler.sendEmptyMessage(MSG_START);
            if (cancelled) {
                // 下载已被取消
                return;
            }
            DownloadRequest.create(pdfUrl)
                    .fileName(fileName)
                    .savePath(savePath)
                    .useCache(false)
                    .sslSocketFactory(new NoSSLv3SocketFactory())
                    .execute(new FileDownloadListener() {
                        @Override
                        public void onSuccess(int statusCode, String result) {
                            if (cancelled) {
                                // 下载已被取消
                                return;
                            }
                            Message message = Message.obtain();
                            message.what = MSG_DATA;
                            // onDownloaded treats result as the path of the saved file.
                            message.obj = result;
                            handler.sendMessage(message);
                        }

                        @Override
                        public void onFailure(int statusCode, Exception ex) {
                            super.onFailure(statusCode, ex);
                            if (cancelled) {
                                // 下载已被取消
                                return;
                            }
                            handler.sendEmptyMessage(MSG_ERROR);
                        }

                        @Override
                        public void onProgress(int position, boolean isStart, long intervalTime, FileLoader fileloader,
                                long alreadydeal) {
                            super.onProgress(position, isStart, intervalTime, fileloader, alreadydeal);
                            if (cancelled) {
                                // 下载已被取消
                                return;
                            }
                            // Each progress update sends MSG_START again, which makes the page
                            // dismiss and re-show its loading dialog.
                            handler.sendEmptyMessage(MSG_START);
                        }
                    });
        }
    }
}
