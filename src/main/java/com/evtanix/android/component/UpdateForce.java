/*
 * Holds the content of the forced-upgrade dialog. After inflation it binds the title and both
 * buttons, makes itself their click listener and reports an open event with forceupdate=1. Confirm
 * reports a do event and then asks the update controller to force the update. Cancel exits the
 * app, so this dialog offers no path that skips updating. The message arrives through
 * parseRuntimeParam and is shown by a runnable posted to the handler, and onForeground repaints
 * the dialog from the theme.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.R;

import unnamed.UpdateForceRefresh;
import unnamed.UpdateManager;
import unnamed.ComponentContainerCallback;
import unnamed.ComponentHost;
import unnamed.HexinEnvironment;
import unnamed.RuntimeParam;
import unnamed.InstanceIdAllocator;
import unnamed.StuffStruct;

/**
 * 升级提示对话框强制升级版组件
 * 
 */
public class UpdateForce extends LinearLayout implements View.OnClickListener,
		ComponentContainerCallback,
		ComponentHost {

	/**
	 * 升级提示对话框强制升级版的dialogid
	 */
	public static final int DIALOGID = 2050;

	/** 标题view */
	private TextView titleView;

	private Button confirmButton;

	private Button cancelButton;

	/**
	 * Holds the message from the last type-26 runtime parameter and starts as an empty string; the
	 * refresh runnable reads it through getUpdateMessage.
	 */
	private String updateMessage = "";

	/**
	 * Only the (Context, AttributeSet) constructor creates it, and layout inflation uses that
	 * constructor; because it is made on the inflating thread, posted runnables run on that
	 * thread's looper.
	 */
	private Handler handler;

	/**
	 * Static accessors let the posted refresh runnable, a separate class, read the private message
	 * and title view.
	 */
	public static String getUpdateMessage(UpdateForce instance) {
		return instance.updateMessage;
	}

	public static TextView getTitleView(UpdateForce instance) {
		return instance.titleView;
	}

	public UpdateForce(Context context) {
		super(context);
	}

	public UpdateForce(Context context, AttributeSet attrs) {
		super(context, attrs);
		handler = new Handler();
	}

	public UpdateForce(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		titleView = (TextView) findViewById(R.id.title);
		confirmButton = (Button) findViewById(R.id.confirm_button);
		cancelButton = (Button) findViewById(R.id.cancel_button);
		confirmButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		reportUpdateOpen();
	}

	/**
	 * 汇报升级打开
	 */
	private void reportUpdateOpen() {
		// For update id 7 this builds "log=UPDATE_OPEN:updateid=7,forceupdate=1"; the friendly
		// dialog sends the same text with forceupdate=0.
		String params = "log=UPDATE_OPEN:updateid="
				+ UpdateManager.getInstance().getController().getUpdateId() + ",forceupdate=1";
		// When the request queue is full the QueueFullException is swallowed, so the report is
		// lost while the dialog still opens.
		try {
			MiddlewareProxy.request(2019,
					1005, InstanceIdAllocator.allocate(this), params, true,
					true, false);
		} catch (QueueFullException e) {
		}

		// The instance id is released right after the request call, whether the request was queued
		// or dropped.
		InstanceIdAllocator.release(this);
	}

	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.confirm_button:
			// The do report is queued before forceUpdate is called, so it is sent ahead of the
			// update work.
			reportUpdateDo();
			UpdateManager.getInstance().getController().forceUpdate();
			break;
		case R.id.cancel_button:
			HexinEnvironment.getInstance().exitApp();
		default:
			break;
		}

	}


	/**
	 * 汇报升级
	 */
	private void reportUpdateDo() {
		String params = "log=UPDATE_DO:updateid="
				+ UpdateManager.getInstance().getController().getUpdateId();
		try {
			MiddlewareProxy.request(2019, 1005,
					InstanceIdAllocator.allocate(this),
					params, true, true, false);
		} catch (QueueFullException e) {
		}

		InstanceIdAllocator.release(this);
	}

	public int OnNotifyProcess(String command) {
		return 0;
	}

	@Override
	public void lock() {

	}

	@Override
	public void onBackground() {

	}

	@Override
	public void onForeground() {
		applyTheme();
	}

	/**
	 * Colours every part of the dialog from the theme; confirm's text takes the divider colour,
	 * while cancel's text takes the light text colour.
	 */
	private void applyTheme() {
		int backcolor = ThemeManager.getColor(getContext(),
				R.color.new_blue_boxbackground_theme);
		int drawableRes = ThemeManager.getDrawableRes(getContext(),R.drawable.exit_btn_bg);

		this.setBackgroundColor(backcolor);
		findViewById(R.id.dialog).setBackgroundColor(backcolor);
		int titleColor = ThemeManager.getColor(getContext(),
				R.color.new_blue_text_dark);
		int buttonTextColor = ThemeManager.getColor(getContext(),
				R.color.new_blue_text_light);
		int dividerColor =	ThemeManager.getColor(getContext(), R.color.new_blue_divider_line);

		titleView.setTextColor(titleColor);
		cancelButton.setTextColor(buttonTextColor);
		cancelButton.setBackgroundResource(drawableRes);
		confirmButton.setTextColor(ThemeManager.getColor(getContext(),R.color.new_blue_divider_line));
		confirmButton.setBackgroundResource(drawableRes);

		TextView updateMessageView = (TextView) findViewById(R.id.update_message);
		// The message view may be absent from the layout and is null-checked, but the three
		// dividers and the dialog view are used without a check, so the layout must contain them.
		if (updateMessageView != null) {
			updateMessageView.setTextColor(titleColor);
		}

		findViewById(R.id.divider_v).setBackgroundColor(dividerColor);
		findViewById(R.id.divider_h).setBackgroundColor(dividerColor);
		findViewById(R.id.divider_h1).setBackgroundColor(dividerColor);

	}

	@Override
	public void onPageFinishInflate() {

	}

	@Override
	public void onRemove() {

	}

	@Override
	public void onActivity() {

	}

	@Override
	public void parseRuntimeParam(RuntimeParam param) {
		if (param != null) {
			// Only value type 26 is handled, and other types are ignored; a null or empty value
			// still overwrites updateMessage but posts no refresh.
			if (param.getValueType() == 26) {
				updateMessage = (String) param.getValue();
				if (updateMessage != null && !updateMessage.equals("")) {
					handler.post(new UpdateForceRefresh(this));
				}
			}
		}

	}

	@Override
	public void unlock() {

	}

	@Override
	public void receive(StuffStruct stuff) {
	}

	@Override
	public void request() {
	}

}
