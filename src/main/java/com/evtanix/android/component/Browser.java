package com.evtanix.android.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.evtanix.android.view.TitleBar;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.util.HexinUtils;

import unnamed.BrowserRequestListener;

/**
 * The app's web page view: loads pages in place and tells its request listener when a page has
 * loaded or failed; a thin progress bar shows while a page loads. A page's title goes to the title
 * bar, file links open outside, and back goes back in its history first.
 */
public class Browser extends WebView implements DownloadListener, TitleBar.OnBackActionOnTopListener {

    private BrowserRequestListener requestListener;
    private final ProgressBar progressBar;
    protected WebViewClient webViewClient;
    private OnShouldOverrideUrlLoadingListener overrideUrlLoadingListener;
    private boolean mChangeTitle = true;

    public Browser(Context context) {
        this(context, null);
    }

    public Browser(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        init();
    }

    public Browser(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        init();
    }

    private void init() {
        progressBar.setIndeterminate(true);
        progressBar.setVisibility(View.GONE);
        addView(progressBar, new LayoutParams(LayoutParams.MATCH_PARENT, 6, 0, 0));
        webViewClient = new BrowserWebViewClient();
        setWebViewClient(webViewClient);
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                // the page's own title goes to the title bar while this browser is shown
                if (mChangeTitle && isShown() && MiddlewareProxy.getUiManager() != null) {
                    MiddlewareProxy.getUiManager().getTitleBar().setTitleText(title);
                }
            }
        });
        setDownloadListener(this);
    }

    /** The page client: progress bar, request listener, and the link rule. */
    public class BrowserWebViewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            dismissProgressBar();
            if (requestListener != null) {
                Bundle bundle = new Bundle();
                bundle.putString("url", url);
                requestListener.onSucess(bundle);
            }
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // the platform hands a main-frame error on to the older (code, description, url) form
            super.onReceivedError(view, request, error);
            if (request.isForMainFrame() && requestListener != null) {
                if (error.getErrorCode() == ERROR_TIMEOUT) {
                    requestListener.onTimeOut();
                } else {
                    requestListener.onError();
                }
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return overrideUrlLoadingListener != null
                    && overrideUrlLoadingListener.shouldOverrideUrlLoading(Browser.this, url);
        }
    }

    /** Decides for a link: true keeps the browser where it is. */
    public interface OnShouldOverrideUrlLoadingListener {
        boolean shouldOverrideUrlLoading(Browser browser, String url);
    }

    public void setOnBrowserShouldOverrideUrlLoading(OnShouldOverrideUrlLoadingListener listener) {
        overrideUrlLoadingListener = listener;
    }

    /** False keeps the title bar's title when a page arrives with its own. */
    public void setmChangeTitle(boolean changeTitle) {
        mChangeTitle = changeTitle;
    }

    /** A file link: handed to an outside app that opens it. */
    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
            long contentLength) {
        HexinUtils.openWithExternalWebView(url);
    }

    /** Back goes back in the browser's history while there is one. */
    @Override
    public boolean onBackAction() {
        if (canGoBack()) {
            goBack();
            return true;
        }
        return false;
    }

    public void setRequestListener(BrowserRequestListener listener) {
        requestListener = listener;
    }

    /** Told when back is asked with no page left in the history. */
    public interface BackStackClearListener {
        void goToPreviousPage();
    }

    private BackStackClearListener backStackClearListener;

    public void setBackStackClearListener(BackStackClearListener listener) {
        backStackClearListener = listener;
    }

    /** Goes back in the history; with none left, the listener takes the back. */
    @Override
    public void goBack() {
        if (canGoBack()) {
            super.goBack();
        } else if (backStackClearListener != null) {
            backStackClearListener.goToPreviousPage();
        }
    }

    public void dismissProgressBar() {
        progressBar.setVisibility(View.GONE);
    }
}
