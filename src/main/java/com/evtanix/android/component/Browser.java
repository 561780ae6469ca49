package com.evtanix.android.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import unnamed.BrowserRequestListener;

/**
 * The app's web page view: loads pages in place and tells its request listener when a page has
 * loaded or failed; a thin progress bar shows while a page loads.
 */
public class Browser extends WebView {

    private BrowserRequestListener requestListener;
    private final ProgressBar progressBar;

    public Browser(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setIndeterminate(true);
        progressBar.setVisibility(View.GONE);
        addView(progressBar, new LayoutParams(LayoutParams.MATCH_PARENT, 6, 0, 0));
        setWebViewClient(new WebViewClient() {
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
                if (request.isForMainFrame() && requestListener != null) {
                    if (error.getErrorCode() == ERROR_TIMEOUT) {
                        requestListener.onTimeOut();
                    } else {
                        requestListener.onError();
                    }
                }
            }
        });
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
