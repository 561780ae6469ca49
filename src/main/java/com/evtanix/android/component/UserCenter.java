/*
 * Runs the user-centre page on top of RightClickBasePage's menu list. refreshTheme(false) builds
 * menu items from four parallel resource arrays, and refreshTheme(true) only recolours their
 * titles for the current theme. The header offers login or logout, an account page and app
 * sharing, and every click, header or list, ends by refreshing the tab bar. bindViews registers
 * the page as a theme listener, and container removal unregisters it; on each foreground the page
 * updates the login view's visibility and applies the theme.
 */
package com.evtanix.android.component;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.R;
import com.evtanix.plat.android.TabActivity;

import unnamed.UserLogoutConfirmListener;
import unnamed.UserLogoutCancelListener;
import unnamed.DialogFactory;
import unnamed.RuntimeDataManager;
import unnamed.UserInfo;
import unnamed.Action;
import unnamed.RuntimeParam;

public class UserCenter extends RightClickBasePage implements View.OnClickListener{

	
	private TextView headerView;
	private TextView loginView;
	private TextView accountView;
	private TextView shareView ;
	/**
	 * Starts true, and refreshTheme sets it again when it builds an item whose sort order is 2102.
	 */
	private boolean forceRefresh = true;
	
	public UserCenter(Context context) {
		super(context);
	}
	
	public UserCenter(Context context, AttributeSet attrs) {
		super(context,attrs);
	}
	
	public UserCenter(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
	}
	
	@Override
	protected void onFinishInflate() {
		
		super.onFinishInflate();
		
		bindViews();
	}

	@Override
	public void onComponentContainerForeground() {
		// Visibility is updated before the theme is applied, so the login background is set on a
		// view already shown or hidden.
		updateLoginVisibility();
		notifyThemeChanged();
	}

	@Override
	public void onComponentContainerBackground() {
		
	}

	@Override
	public void onComponentContainerRemove() {
		// Undoes the listener registration made in bindViews before the base class tears down.
		ThemeManager.removeThemeChangeListener(this);
		super.onComponentContainerRemove();
	}
	
	@Override
	public void onClick(View view) {
		// The login view doubles as logout: a non-null, non-temporary user gets the confirm
		// dialog, and anyone else goes to the login page.
		if (view == loginView) {
			if (!isUserLoggedOut()) {
				showLogoutDialog();
			} else {
				openLoginPage();
			}
		} else if (view == accountView) {
			MiddlewareProxy.executorAction(new Action(1, 2282));
		} else if (view == shareView) {
			shareApp();
		}
		// Runs after every click, including one that matched no branch.
		refreshTabBar();
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
		super.onItemClick(parent, view, position, id);
		
		/* refresh tabbar */
		refreshTabBar();
	}
	
	@Override
	@SuppressWarnings("deprecation")
	protected void refreshTheme(boolean onVisibily) {
		
		// The true branch only recolours existing items: theme 0 uses the deep text colour, and
		// any other theme uses the light text colour.
		if (onVisibily) {
			
			if (items != null && items.length > 0) {
				
				for (int i = 0; i < items.length; ++i) {
					if (ThemeManager.getCurrentTheme() == 0) {
						items[i].titleColor = this.getResources().getColor(R.color.deep_text_color);
					} else {
						items[i].titleColor = this.getResources().getColor(R.color.new_blue_text_light);
					}
				}
			}
		} else {
			// The four arrays are read by the same index and the loop runs to texts.length, so
			// each of the other arrays must hold at least that many entries.
			final int[] sortOrder = getContext().getResources().getIntArray(R.array.user_center_listview_seq);
			final String[] texts = getContext().getResources().getStringArray(R.array.user_center_listview_text);
			final String[] identity = getContext().getResources().getStringArray(R.array.uer_center_page_identity);
			final String[] urls = getContext().getResources().getStringArray(R.array.user_center_listview_openurl);
			
			items = new MenuItemData[texts.length];
			for (int i = 0; i < texts.length; ++i) {
				items[i] = new MenuItemData();
				items[i].sortOrder = sortOrder[i];
				items[i].title = texts[i];
				// Icons are found by name: identity "abc" resolves to drawable user_center_abc,
				// and getIdentifier returns 0 when no such drawable exists.
				items[i].iconRes = getResources().getIdentifier("user_center_" + identity[i], "drawable", getContext().getPackageName());
				items[i].layoutType = R.layout.userarea_left_listview_item_has_node_header_divider;
				// An empty URL gives the item a null parameter; otherwise the URL is wrapped in a
				// type-19 parameter for the item's action.
				RuntimeParam param = TextUtils.isEmpty(urls[i]) ? null : new RuntimeParam(19, urls[i]);
				items[i].action = this.getEQAction(sortOrder[i], param);
				if (sortOrder[i] == 2102) {
					forceRefresh = true;
				}
			}
		}
	}
	
	@Override
	protected void setupListView() {
		
		adapter = new MenuAdapter(items);
		listView = (ListView) findViewById(android.R.id.list);
		LayoutInflater inflater = LayoutInflater.from(getContext());
		// Header and footer are added before setAdapter, as older ListView versions require; being
		// non-selectable, they take no clicks, yet item positions still count the header, so the
		// first menu item arrives as position 1.
		listView.addHeaderView(inflater.inflate(R.layout.userarea_left_listview_item_blank_header_divider, null, false), null, false);
		listView.addFooterView(inflater.inflate(R.layout.userarea_left_listview_item_blank_header_divider, null, false), null, false);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}
	
	private void bindViews() {
		headerView = (TextView) findViewById(R.id.header);
		loginView =  (TextView) findViewById(R.id.login);
		accountView = (TextView) findViewById(R.id.entrust);
		shareView = (TextView) findViewById(R.id.share);
		loginView.setOnClickListener(this);
		accountView.setOnClickListener(this);
		shareView.setOnClickListener(this);
		ThemeManager.addThemeChangeListener(this);
	}

	/**
	 * change resource according to theme.
	 */
	private void applyTheme() {
		
		int headColor = getResources().getColor(R.color.deep_text_color);
		int loginBgColor = 0;
		// Theme 0 pairs the login night background with the white list background, and other
		// themes pair the plain login background with the night list background.
		switch (ThemeManager.getCurrentTheme()) {
		case 0:
			headColor = getResources().getColor(R.color.deep_text_color);
			loginBgColor = R.drawable.user_center_login_night_bg;
			setBackgroundResource(R.drawable.user_center_listview_bg_white);
			break;
		default:
			headColor = getResources().getColor(R.color.white_FFFFFF);
			loginBgColor = R.drawable.user_center_login_bg;
			setBackgroundResource(R.drawable.user_center_listview_bg_night);
			break;
		}
		
		headerView.setTextColor(headColor);
		accountView.setTextColor(headColor);
		shareView.setTextColor(headColor);
		loginView.setBackgroundResource(loginBgColor);
	}
	
	@Override
	public void notifyThemeChanged() {
		
		super.notifyThemeChanged();
		applyTheme();
	}
	
	private void refreshTabBar() {
		
		Activity myActivity = MiddlewareProxy.getUiManager().getActivity();
		// Only a TabActivity host has its tab bar refreshed; instanceof already returns false for
		// null.
		if (myActivity != null && myActivity instanceof TabActivity) {
			((TabActivity) myActivity).refreshTabBar();
		}
	}
	
	private boolean isUserLoggedOut() {
		
		UserInfo ui = MiddlewareProxy.getUserInfo();
		// A missing or temporary user counts as logged out.
		return ui == null || ui.isTemporary();
	}
	
	private void updateLoginVisibility() {
		
		RuntimeDataManager runtimeManager = MiddlewareProxy.getmRuntimeDataManager();
		// When there is no runtime data manager, the login view keeps its current visibility and
		// clickability.
		if (runtimeManager != null) {
			if (runtimeManager.isLoginHidden()) {
				loginView.setVisibility(View.GONE);
				loginView.setClickable(false);
			} else {
				loginView.setVisibility(View.VISIBLE);
				loginView.setClickable(true);
			}
		}
	}
	
	private void showLogoutDialog() {
		
		String title = getResources().getString(R.string.logout_dialog_title);
		String msg = getResources().getString(R.string.logout_dialog_text);
		// createConfirmDialog has already shown the dialog, and its layout must contain ok_btn and
		// cancel_btn for these listeners to attach.
		Dialog dialog = createConfirmDialog(title, msg);
		dialog.findViewById(R.id.ok_btn).setOnClickListener(new UserLogoutConfirmListener(this, dialog));
		dialog.findViewById(R.id.cancel_btn).setOnClickListener(new UserLogoutCancelListener(this, dialog));
	}
	
	private void openLoginPage() {
		
		MiddlewareProxy.executorAction(new Action(1, 2602, false));
	}
	
	private Dialog createConfirmDialog(String title, String message) {
		
		String positiveBtnString = getResources().getString(R.string.confirm_text);
		String negativeBtnString = getResources().getString(R.string.cancle_text);
		
		// The factory takes the negative (cancel) label before the positive (confirm) label.
		Dialog dialog = DialogFactory.createDialog(getContext(), title, message, negativeBtnString, positiveBtnString);
		dialog.show();
		
		return dialog;
	}
	
	private void shareApp() {

		Resources res = getResources();
		final String title = res.getString(R.string.web_share_description);
		final String phone = res.getString(R.string.web_phone);
		final String summary = res.getString(R.string.web_share_summary);
		final String site = "10jqka";
		// Title, phone and summary come from string resources, and the site argument is a fixed
		// string.
		MiddlewareProxy.handleWebShare(getContext(), title, phone, summary, site);
	}
	
}
