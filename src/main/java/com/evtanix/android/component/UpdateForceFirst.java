/*
 * Shows an upgrade prompt with no reporting and no theming. Confirm asks the update controller to
 * install and then dispatches a forced-exit action; cancel dispatches the plain exit action. A
 * type-26 runtime parameter supplies the message, which a runnable posted to the handler shows.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.R;

import unnamed.UpdateForceFirstRefresh;
import unnamed.UpdateManager;
import unnamed.ComponentContainerCallback;
import unnamed.UpdateExitAction;
import unnamed.UpdateForceExitAction;
import unnamed.RuntimeParam;

/**
 * 升级提示对话框组件
 * 
 */
public class UpdateForceFirst extends LinearLayout implements
		View.OnClickListener,ComponentContainerCallback {

	/** 标题view */
	private TextView titleView;

	private Button confirmButton;

	private Button cancelButton;

	private String updateMessage = "";

	/**
	 * Only the two-argument constructor, the one layout inflation calls, creates this handler for
	 * parseRuntimeParam to post to.
	 */
	private Handler handler;

	public static String getUpdateMessage(UpdateForceFirst instance) {
		return instance.updateMessage;
	}

	public static TextView getTitleView(UpdateForceFirst instance) {
		return instance.titleView;
	}

	public UpdateForceFirst(Context context) {
		super(context);
	}

	public UpdateForceFirst(Context context, AttributeSet attrs) {
		super(context, attrs);
		handler = new Handler();
	}

	public UpdateForceFirst(Context context, AttributeSet attrs, int defStyle) {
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
	}

	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.confirm_button:
			// install is called before the exit action is dispatched, so the install starts while
			// this dialog's page is still up.
			UpdateManager.getInstance().getController().install();
			MiddlewareProxy.executorAction(new UpdateForceExitAction(1));
			break;
		case R.id.cancel_button:
			// Cancel only leaves the page, through the non-forced exit action.
			MiddlewareProxy.executorAction(new UpdateExitAction(1));
		default:
			break;
		}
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
			// Other value types are ignored; a null or empty message is stored but posts no
			// refresh.
			if (param.getValueType() == 26) {
				updateMessage = (String) param.getValue();
				if (updateMessage != null && !updateMessage.equals("")) {
					handler.post(new UpdateForceFirstRefresh(this));
				}
			}
		}

	}

	@Override
	public void unlock() {

	}


}
