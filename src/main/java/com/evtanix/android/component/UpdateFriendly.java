/*
 * Holds the content of the optional-upgrade dialog. After inflation it binds the title and both
 * buttons and reports an open event with forceupdate=0. Confirm chooses one of three paths: open
 * downloadUrl in an external viewer, start an in-app download when the SD card is usable, or show
 * an alert saying storage is unavailable. A type-26 parameter supplies the message alone, and a
 * type-35 parameter supplies the message with the URL; each posts its own refresh runnable. The
 * dialog host passes a DialogHandle that confirm and cancel use to close the dialog.
 */
package com.evtanix.android.component;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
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
import com.evtanix.util.HexinUtils;

import unnamed.UpdateFriendlyRefresh;
import unnamed.UpdateFriendlyDownloadRefresh;
import unnamed.UpdateManager;
import unnamed.ComponentContainerCallback;
import unnamed.DialogHandle;
import unnamed.ComponentHost;
import unnamed.RuntimeParam;
import unnamed.InstanceIdAllocator;
import unnamed.StuffStruct;

/**
 * 升级提示对话框友好升级版组件
 * 
 */
public class UpdateFriendly extends LinearLayout implements
		android.view.View.OnClickListener, ComponentContainerCallback,DialogHandle.ListenerDialog,ComponentHost {

	/**
	 * Set by the host through setDialogReference; dismissDialog clears it, so a second dismiss
	 * does nothing.
	 */
	private DialogHandle dialogReference;
	/**
	 * 标题view
	 */
	private TextView titleView;

	private Button confirmButton;

	private Button cancelButton;

	private String updateMessage = "";

	/**
	 * Only a type-35 parameter sets it, and only the web-upgrade branch of onClick reads it.
	 */
	private String downloadUrl;

	private Handler handler;

	public static String getUpdateMessage(UpdateFriendly instance) {
		return instance.updateMessage;
	}

	public static TextView getTitleView(UpdateFriendly instance) {
		return instance.titleView;
	}

	public UpdateFriendly(Context context) {
		super(context);
	}

	public UpdateFriendly(Context context, AttributeSet attrs) {
		super(context, attrs);
		handler = new Handler();
	}

	public UpdateFriendly(Context context, AttributeSet attrs, int defStyle) {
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
		String params = "log=UPDATE_OPEN:updateid="
				+ UpdateManager.getInstance().getController().getUpdateId() + ",forceupdate=0";
		try {
			MiddlewareProxy.request(2019,
					1005, InstanceIdAllocator.allocate(this),
					params, true, true, false);
		} catch (QueueFullException e) {
		}

		InstanceIdAllocator.release(this);
	}


	@Override
	public void onClick(View view) {

		switch (view.getId()) {
		case R.id.confirm_button:
			// The flag defaults to 0, and only the exact value 10000 picks the external viewer
			// path, so with no setting the in-app download is used.
			int qs_webUpgrade = MiddlewareProxy.getFunctionManager().getFunctionValue(
					"is_qs_web_upgrade", 0);
			if (qs_webUpgrade == 10000) {
				// An ACTION_VIEW intent lets the system pick an app for the URL; this branch
				// leaves the dialog open.
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(downloadUrl));
				MiddlewareProxy.getUiManager().getActivity().startActivity(intent);
			} else if (HexinUtils.isCanUseSdcard()) {
				// The download starts first, then the do report is sent and the dialog closes; all
				// three happen only when the SD card check passes.
				UpdateManager.getInstance().getController().startUpdate();
				reportUpdateDo();
				dismissDialog();
			} else {
				// The alert's neutral button has no listener, so it only closes the alert and this
				// dialog stays open.
				showUnavailableDialog();
			}
			break;
		case R.id.cancel_button:
			dismissDialog();
		default:
			break;
		}

	}

	private void showUnavailableDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
		builder.setMessage(
				getContext().getResources().getString(R.string.sdcard_unavailablep))
				.setTitle(
						getContext().getResources().getString(R.string.tips_dialog_title))
				.setNeutralButton(R.string.button_confirm, null).create().show();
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

	/**
	 * 通知进行
	 */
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

	private void applyTheme() {
		int backcolor = ThemeManager.getColor(getContext(),
				R.color.new_blue_boxbackground_theme);
		int drawableRes = ThemeManager.getDrawableRes(getContext(),R.drawable.exit_btn_bg);

		this.setBackgroundColor(backcolor);
		findViewById(R.id.dialog).setBackgroundColor(backcolor);
		int titleColor = ThemeManager.getColor(getContext(),
				R.color.new_blue_text_dark);
		int messgeColor = ThemeManager.getColor(getContext(),
				R.color.new_blue_text_light);
		int dividerColor =	ThemeManager.getColor(getContext(), R.color.new_blue_divider_line);

		titleView.setTextColor(titleColor);
		cancelButton.setTextColor(messgeColor);
		cancelButton.setBackgroundResource(drawableRes);
		confirmButton.setTextColor(ThemeManager.getColor(getContext(),R.color.new_blue_divider_line));
		confirmButton.setBackgroundResource(drawableRes);

		TextView updateMessageView = (TextView) findViewById(R.id.update_message);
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
			// Type 26 sets only the message and leaves downloadUrl as it was.
			if (param.getValueType() == 26) {
				updateMessage = (String) param.getValue();
				if (updateMessage != null && !updateMessage.equals("")) {
					handler.post(new UpdateFriendlyRefresh(this));
				}
			} else if (param.getValueType() == 35) {
				// message and download url
				String[] messageAndUrl = (String[]) param.getValue();
				updateMessage = messageAndUrl[0];
				downloadUrl = messageAndUrl[1];
				if (updateMessage != null && !updateMessage.equals("")) {
					handler.post(new UpdateFriendlyDownloadRefresh(this));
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

	@Override
	public void setDialogReference(DialogHandle reference) {
		dialogReference = reference;
	}
	/**
	 * The null check and reset make this safe to call from both buttons and more than once.
	 */
	private void dismissDialog()
	{
		if(dialogReference!=null)
		{
			dialogReference.dismiss();
			dialogReference = null;
		}

	}

}
