/*
 * Hosts a Browser that loads a trader list from a string resource, and swaps it for an inflated
 * error view when the request listener reports a timeout or an error. On each foreground call it
 * registers itself as the activity's back-on-top listener and as the browser's request listener,
 * turns off caching, and loads the list only if nothing has been loaded yet. Going to the
 * background removes the back listener. The error view is created, added and themed on the first
 * failure and only shown again on later ones. Back presses hide the error view and then walk the
 * browser's history.
 */
package com.evtanix.plat.android.meigukaihu;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.component.Browser;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.view.TitleBar;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.R;

import unnamed.BrowserRequestListener;
import unnamed.ComponentContainerCallback;
import unnamed.ComponentLifecycle;
import unnamed.OpenAccountTabs;
import unnamed.RuntimeParam;
import unnamed.TitleStruct;
import unnamed.TraderListReloadListener;

public class TraderListBroswerContainer extends LinearLayout implements
		ComponentContainerCallback, ComponentLifecycle, TitleBar.OnBackActionOnTopListener, BrowserRequestListener {
	private Browser broswer;
	private View errorView;
	
	/**
	 * Returns the private browser field, which stays null until onPageFinishInflate has run.
	 */
	public static Browser getBrowser(TraderListBroswerContainer container) {
		return container.broswer;
	}

	/**
	 * Returns the private error view, which is null until the first failure and again after
	 * onRemove.
	 */
	public static View getErrorView(TraderListBroswerContainer container) {
		return container.errorView;
	}

	public TraderListBroswerContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TraderListBroswerContainer(Context context) {
		super(context);
	}

	@Override
	public TitleStruct getTitleStruct() {
		return OpenAccountTabs.buildView(getContext());
	}

	@Override
	public void onPageFinishInflate() {
		// The browser must be looked up here, because onForeground, onRemove and the error
		// handlers all use the field without a null check.
		super.onFinishInflate();
		broswer = (Browser) this.findViewById(R.id.browser);
	}

	@Override
	public boolean getBottomVisiable() {
		return false;
	}

	@Override
	public boolean onMenuItemSelected(MenuItem menuitem) {
		return false;
	}

	@Override
	public void onComponentContainerForeground() {
		
	}

	@Override
	public void onComponentContainerBackground() {
		
	}

	@Override
	public void onComponentContainerRemove() {
		
	}

	public int OnNotifyProcess(String data) {
		return 0;
	}

	@Override
	public void onBackground() {
		if (MiddlewareProxy.getUiManager() != null && MiddlewareProxy.getUiManager().getActivity() != null) {
			MiddlewareProxy.getUiManager().getActivity().removeOnBackActionOnTopListener();
		}
	}

	@Override
	public void onForeground() {
		if (MiddlewareProxy.getUiManager() != null && MiddlewareProxy.getUiManager().getActivity() != null) {
			MiddlewareProxy.getUiManager().getActivity().setOnBackActionOnTopListener(this);
		}
		// The request listener is set again on every foreground call, so success, timeout and
		// error callbacks come back to this container.
		broswer.setRequestListener(this);
		WebSettings settings = broswer.getSettings();
		if (settings != null) {
			// LOAD_NO_CACHE makes each load fetch from the network instead of using a cached copy.
			settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		}
		// The branch list on the first showing; a later one keeps the page the user went to.
		if (broswer.getUrl() == null) {
			broswer.loadUrl(getResources().getString(R.string.trader_list_url));
		}
	}

	@Override
	public void onRemove() {
		// The browser is destroyed here and the error view is dropped, so the container must not
		// be brought to the foreground again after removal.
		broswer.destroy();
		errorView = null;
	}

	@Override
	public void onActivity() {
		
	}

	@Override
	public void lock() {
		
	}

	@Override
	public void unlock() {
		
	}

	@Override
	public void parseRuntimeParam(RuntimeParam runtimeparam) {
		
	}

	@Override
	public boolean onSucess(Bundle bundle) {
		return true;
	}

	@Override
	public boolean onTimeOut() {
		// A timeout and an error are handled the same way: show the error view, hide the browser
		// and stop its progress bar, then report the callback as handled.
		showErrorView();
		broswer.dismissProgressBar();
		return true;
	}


	@Override
	public boolean onError() {
		showErrorView();
		broswer.dismissProgressBar();
		return true;
	}

	private void showErrorView() {
		// Only the first failure inflates and themes the view; later failures just make the
		// existing one visible again, so theming runs once.
		if(errorView == null) {
			createErrorView();
			applyErrorTheme();
		}else {
			errorView.setVisibility(View.VISIBLE);
		}
		broswer.setVisibility(View.GONE);
	}
	
	private void createErrorView() {
		// The view is inflated without a parent and then added with MATCH_PARENT width and a top
		// margin taken from a dimension resource.
		errorView = inflate(getContext(), R.layout.relay_loading_failed, null);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params.topMargin = getResources().getDimensionPixelSize(R.dimen.relay_loading_failed_layout_margin_top);
		addView(errorView, params);
	}
	
	private void applyErrorTheme() {
		// The container background is set as well, because the browser that covered it is hidden
		// while the error view shows.
		setBackgroundColor(ThemeManager.getColor(getContext(), R.color.common_page_bgnormal));
		int failedTextColor = ThemeManager.getColor(getContext(), R.color.mksy_def_txt_normal_color);
		final TextView failedTextView = (TextView)errorView.findViewById(R.id.load_failed_textview);
		failedTextView.setTextColor(failedTextColor);
		final Button reloadBtn = (Button)errorView.findViewById(R.id.reload_button);
		reloadBtn.setTextColor(failedTextColor);
		reloadBtn.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.tzzh_hq_reload_button_style));
		// The reload listener is given this container so it can act on the browser and the error
		// view.
		reloadBtn.setOnClickListener(new TraderListReloadListener(this));
	}

	@Override
	public boolean onBackAction() {
		// Back while the error view is up restores the browser and still goes back one page. With
		// no history it returns false, so the back press is left to the page.
		if(errorView != null && errorView.getVisibility() == View.VISIBLE) {
			errorView.setVisibility(View.GONE);
			broswer.setVisibility(View.VISIBLE);
		}
		if (!broswer.canGoBack()) {
			return false;
		}
		broswer.goBack();
		return true;
	}

}
