/*
 * Hosts a web view as a page: onFinishInflate creates the WebView and adds it at full size.
 * parseRuntimeParam then loads the URL from the page's runtime parameter and keeps an entity's
 * title for getTitleStruct, and onRemove destroys the view. Page start and finish call two empty
 * hooks that subclasses can override to show and hide progress.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.evtanix.plat.android.R;

import unnamed.ComponentContainerCallback;
import unnamed.ComponentLifecycle;
import unnamed.RuntimeParam;
import unnamed.TitleStruct;

/**
 * The browser page (frame 2804): a web view that loads the page its runtime parameter (type 19,
 * a URL or a browser entity with title and URL) names; the entity's title is the page's title.
 */
public class CommonBrowserLayout extends LinearLayout implements ComponentContainerCallback, ComponentLifecycle {

    /**
     * A runtime parameter of this type holds either a BrowserEntity or any other value whose
     * string form is the URL.
     */
    public static final int PARAM_BROWSER = 19;

    /** What the browser page shows: a title and a URL. */
    public static class BrowserEntity {
        public final String title;
        public final String url;

        /**
         * Package-private, so code outside this package builds one through
         * createCommonBrowserEnity.
         */
        BrowserEntity(String title, String url) {
            this.title = title;
            this.url = url;
        }
    }

    protected WebView browser;
    private TitleStruct titleStruct;

    public CommonBrowserLayout(Context context) {
        super(context);
    }

    public CommonBrowserLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static BrowserEntity createCommonBrowserEnity(String title, String url) {
        return new BrowserEntity(title, url);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        browser = new WebView(getContext());
        // With its own client set, links load inside this view, and each page start and finish
        // reaches the progress hooks.
        browser.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                notifyShowProgressBar();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                notifyDismissProgressBar();
            }
        });
        addView(browser, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public WebView getBrowser() {
        return browser;
    }

    /**
     * Skipped once onRemove has nulled the browser, and for a null URL, so loads after removal do
     * nothing.
     */
    public void loadUrl(String url) {
        if (browser != null && url != null) {
            browser.loadUrl(url);
        }
    }

    /** The page shown when the right one can't be had. */
    public String getErrorUrl() {
        return getResources().getString(R.string.browser_error_url);
    }

    public void notifyShowProgressBar() {
    }

    public void notifyDismissProgressBar() {
    }

    @Override
    public void parseRuntimeParam(RuntimeParam param) {
        // A null parameter or any other type loads nothing and leaves the title as it was.
        if (param != null && param.getValueType() == PARAM_BROWSER) {
            Object value = param.getValue();
            if (value instanceof BrowserEntity) {
                // Only an entity sets the title; a bare URL leaves titleStruct null if no entity
                // came before.
                titleStruct = new TitleStruct();
                titleStruct.setTitle(((BrowserEntity) value).title);
            }
            // Any value that is not an entity is loaded by its string form.
            loadUrl(value instanceof BrowserEntity ? ((BrowserEntity) value).url : String.valueOf(value));
        }
    }

    @Override
    public TitleStruct getTitleStruct() {
        // Null until an entity parameter has arrived.
        return titleStruct;
    }

    @Override
    public boolean getBottomVisiable() {
        return true;
    }

    @Override
    public boolean onMenuItemSelected(MenuItem menuItem) {
        return false;
    }

    @Override
    public void onRemove() {
        // Nulling the field after destroy makes later loadUrl calls and a second onRemove do
        // nothing.
        if (browser != null) {
            browser.destroy();
            browser = null;
        }
    }
}
