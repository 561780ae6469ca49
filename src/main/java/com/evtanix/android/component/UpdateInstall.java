/*
 * Shows the install prompt for a downloaded update. Install dispatches the non-forced exit action
 * and then asks the update controller to install; cancel only dispatches the exit action.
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
import unnamed.UpdateExitAction;

public class UpdateInstall extends LinearLayout implements View.OnClickListener {

	/**
	 * 升级提示安装对话框的dialogid
	 */
	public static final int DIALOGID = 2057;

	private Button installButton;

	private Button cancelButton;

	public UpdateInstall(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs);
	}

	public UpdateInstall(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public UpdateInstall(Context context) {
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
			// The exit action is dispatched before install here, the reverse of the forced
			// variant.
			MiddlewareProxy.executorAction(new UpdateExitAction(1));
			UpdateManager.getInstance().getController().install();
			break;
		case R.id.cancel_button:
			// Cancel leaves the page without installing.
			MiddlewareProxy.executorAction(new UpdateExitAction(1));
		default:
			;
		}
	}
}
