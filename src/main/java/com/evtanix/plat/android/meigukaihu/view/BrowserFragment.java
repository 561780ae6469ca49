/*
 * Shows a web page in the Browser component, with title and URL taken from the fragment arguments.
 * When the browser calls its back-stack-clear listener, it returns to the page tagged previousTag.
 */
package com.evtanix.plat.android.meigukaihu.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evtanix.android.component.Browser;
import com.evtanix.plat.android.R;

import unnamed.TitleStruct;

public class BrowserFragment extends BaseKaihuFragment implements Browser.BackStackClearListener {

    private String url;
    private String title;
    private Browser browser;
    private String previousTag;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, title, url and previousTag stay null.
        Bundle args = getArguments();
        if (args != null) {
            title = args.getString("title");
            url = args.getString("url");
            previousTag = args.getString("previousTag");
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // layoutId must be set before the base class inflates it.
        layoutId = R.layout.meigukaihu_webview;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void initView(View view) {

        browser = (Browser) view.findViewById(R.id.mgkh_webview);
        // Registering this fragment makes the browser call goToPreviousPage through the listener
        // interface.
        browser.setBackStackClearListener(this);

        browser.loadUrl(url);

    }

    @Override
    public void initListeners(View view) {
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The listener is detached before destroy, so the browser no longer calls back into this
        // fragment.
        browser.setBackStackClearListener(null);
        browser.destroy();
    }

    @Override
    public TitleStruct getTitleBarStruct() {
        // No custom struct is given; the base passes null to the title bar along with the title.
        return null;
    }

    @Override
    public void goBack() {
        // Back navigates within the browser's own history.
        browser.goBack();
    }

    @Override
    public void goToPreviousPage() {
        activity.showPage(previousTag);
    }
}
