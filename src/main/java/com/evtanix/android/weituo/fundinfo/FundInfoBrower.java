/*
 * Extends the shared Browser so that, after inflation, a replacement WebView client writes load
 * errors to the log, and title changing is switched off through setmChangeTitle(false).
 */
package com.evtanix.android.weituo.fundinfo;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.evtanix.android.component.Browser;

import unnamed.Logger;

public class FundInfoBrower extends Browser {

    public FundInfoBrower(Context context) {
        super(context);
    }

    public FundInfoBrower(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FundInfoBrower(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // The client is stored in the inherited field and also installed on the view, so both
        // refer to the same instance.
        webViewClient = new ErrorLoggingWebViewClient();
        this.setWebViewClient(webViewClient);
        setmChangeTitle(false);
    }

    public class ErrorLoggingWebViewClient extends Browser.BrowserWebViewClient {
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Super is not called, so only this log line runs on a load error: the error code,
            // failing URL and description.
            Logger.log(TAG, "Browser_onReceivedError:" + errorCode + ",failingUrl=" + failingUrl + ",description="
                    + description);
        }

    };

    public static final String TAG = "FundInfoBrower";

}
