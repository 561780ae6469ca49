/*
 * Shows the install prompt for a forced update. Install asks the update controller to install and
 * then dispatches the forced-exit action; cancel dispatches the forced-exit action only.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.R;

import unnamed.UpdateManager;
import unnamed.UpdateForceExitAction;

public class UpdateInstallForce extends LinearLayout implements View.OnClickListener {

	/**
	 * 升级提示安装对话框的dialogid
	 */
	public static final int DIALOGID = 2814;

	private Button installButton;

	private Button cancelButton;

	public UpdateInstallForce(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs);
	}

	public UpdateInstallForce(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public UpdateInstallForce(Context context) {
		super(context);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		installButton = (Button) findViewById(R.id.install_button);
		cancelButton = (Button) findViewById(R.id.cancel_button);
		installButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.install_button:
			// install runs first, then the forced-exit action closes the page.
			UpdateManager.getInstance().getController().install();
			MiddlewareProxy.executorAction(new UpdateForceExitAction(1));
			break;
		case R.id.cancel_button:
			// Cancel still leaves through the forced-exit action, with no install.
			MiddlewareProxy.executorAction(new UpdateForceExitAction(1));
			;
		default:
			;
		}
	}
}
