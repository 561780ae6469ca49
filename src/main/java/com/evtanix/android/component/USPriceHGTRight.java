/*
 * Shows a themed panel whose button, icon and click area each get a listener built around this
 * view. Those listeners can call openHgtDetail, which logs an event and dispatches an action
 * carrying a browser parameter. Once inflated, the panel binds its children, paints them from the
 * current theme and adds a zero-size StyleRefreshView child. That child receives container
 * callbacks: on foreground it hides the button and repaints, and on a runtime parameter it
 * repaints. hgtShown is one static flag shared by every instance.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinUtils;

import unnamed.HgtButtonListener;
import unnamed.HgtIconListener;
import unnamed.HgtAreaListener;
import unnamed.FrameInfo;
import unnamed.ComponentContainerCallback;
import unnamed.UserInfo;
import unnamed.Action;
import unnamed.RuntimeParam;
import unnamed.EventLogger;

public class USPriceHGTRight extends RelativeLayout {
	/**
	 * Static, so a single value is shared by all panels; setHgtShown stores the argument and
	 * returns it unchanged.
	 */
	private static boolean hgtShown = false;
	private View dividerLine1, headerHead, trendDivider, hgtButton;
	private ImageView hgtIcon;
	private View clickArea;

	/**
	 * Static entry point that lets outside listener classes reach the private reportAndExecute on
	 * a given panel.
	 */
	public static void openHgtDetail(USPriceHGTRight view) {
		view.reportAndExecute();
	}

	public static boolean setHgtShown(boolean shown) {
		hgtShown = shown;
		return shown;
	}

	public static View getHgtButton(USPriceHGTRight view) {
		return view.hgtButton;
	}

	public USPriceHGTRight(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public USPriceHGTRight(Context context) {
		super(context);
	}

	/**
	 * Runs from onFinishInflate, because findViewById only finds children after inflation;
	 * setBgStyle then dereferences every field bound here, so each of these ids must exist in the
	 * layout.
	 */
	private void bindViews() {
		dividerLine1 = findViewById(R.id.divider_line_1);
		headerHead = findViewById(R.id.headerhead);
		trendDivider = findViewById(R.id.trenddivider);
		hgtButton = findViewById(R.id.hgt_btn);
		hgtIcon = (ImageView) findViewById(R.id.huigutong_icon);
		clickArea = findViewById(R.id.clickarea);
		setBgStyle();
	}

	private void hideHgtButton() {
		UserInfo ui = MiddlewareProxy.getUserInfo();
		if (ui != null && !ui.isTemporary() && HexinUtils.isUserHasPermission(ui.getPermission(), 24)) {
		}

		if (MiddlewareProxy.getCurrentPageId() == 2360) {
		}
		// the button is hidden whatever the checks above give
		hgtButton.setVisibility(View.GONE);
	}

	/**
	 * Reads the theme colours on each call, so calling it again after a theme switch repaints the
	 * panel; it also installs new click listeners each time, replacing the earlier ones.
	 */
	public void setBgStyle() {
		int titileBarColor = 0;
		int blockbackColor = 0;

		blockbackColor = ThemeManager.getColor(getContext(), R.color.STK095);

		titileBarColor = ThemeManager.getColor(getContext(), R.color.STK010);

		int textColor = ThemeManager.getColor(getContext(), R.color.HXC019);
		setBackgroundColor(blockbackColor);
		dividerLine1.setBackgroundColor(titileBarColor);
		headerHead.setBackgroundColor(titileBarColor);
		trendDivider.setBackgroundColor(titileBarColor);
		// The button's background takes the colour read from the text colour resource.
		hgtButton.setBackgroundColor(textColor);
		hgtIcon.setImageResource(R.drawable.icon_zhishu_xiangshang);
		hgtButton.setOnClickListener(new HgtButtonListener(this));
		hgtIcon.setOnClickListener(new HgtIconListener(this));
		clickArea.setOnClickListener(new HgtAreaListener(this));
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		View ydmm = findViewById(R.id.usprice_ydmm);
		if (ydmm != null) {
			ydmm.setVisibility(getVisibility()); // force to make yidamai sync with visibility
		}
	}

	private void reportAndExecute() {
		View ydmm = findViewById(R.id.usprice_ydmm);
		// Stock info is logged only when the ydmm child is a StockYDMM; any other view or no child
		// logs null.
		EventLogger.logEvent(1, "yunying", true, null, ydmm instanceof StockYDMM ? ((StockYDMM) ydmm).stockInfo : null, 
				new FrameInfo(String.valueOf(2804), null, "mar_all_77_fenshi_hangqing"));
		Action action = new Action(1, 2804);
		// The runtime parameter wraps a browser entity built from two string resources and is
		// attached to the action before it is dispatched.
		RuntimeParam ap = new RuntimeParam(19,
				CommonBrowserLayout
						.createCommonBrowserEnity(
								this.getResources().getString(
										R.string.zx_shentonghuigu),
								this.getResources().getString(
										R.string.zx_huiguking)));
		action.setParam(ap);
		MiddlewareProxy.executorAction(action);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		bindViews();
		StyleRefreshView refreshView = new StyleRefreshView(getContext());
		// Width and height 0 keep this child invisible in the layout while it still sits in the
		// tree to receive container callbacks.
		addView(refreshView, 0, 0);
	}

	/**
	 * Declared as an inner class so its callbacks can call the enclosing panel's private
	 * hideHgtButton and setBgStyle.
	 */
	class StyleRefreshView extends View implements ComponentContainerCallback {

		public StyleRefreshView(Context context) {
			super(context);
		}

		@Override
		public void onPageFinishInflate() {

		}

		@Override
		public void lock() {

		}

		@Override
		public void unlock() {

		}

		@Override
		public void onForeground() {
			// setBgStyle never changes visibility, so hiding the button first and then repainting
			// leaves it hidden.
			hideHgtButton();
			USPriceHGTRight.this.setBgStyle();
		}

		@Override
		public void onBackground() {

		}

		@Override
		public void onRemove() {

		}

		@Override
		public void onActivity() {

		}

		public int OnNotifyProcess(String value) {
			return 0;
		}

		@Override
		public void parseRuntimeParam(RuntimeParam arg0) {
			USPriceHGTRight.this.setBgStyle();
		}

	}
}
