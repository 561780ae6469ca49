/*
 * Confirm-button handler for the revoke dialog built in KaihuResultHelper. It closes that dialog,
 * sends the "chaxunzhuankaihu" statistics broadcast, and then opens the policy dialog with the
 * bundle it holds.
 */
package unnamed;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import com.evtanix.plat.android.meigukaihu.MeiguKaihuActivity;

/**
 * 确认对话框的确定按钮监听器
 */
final class ResultConfirmListener implements View.OnClickListener {

	/**
	 * 对话框对象
	 */
	final Dialog dialog;

	/**
	 * 开户activity
	 */
	final MeiguKaihuActivity activity;

	/**
	 * 切换页面时需要传递的数据
	 */
	final Bundle bundle;

	/**
	 * 构造方法
	 * 
	 * @param dialog
	 *            对话框对象
	 * @param activity
	 *            开户activity
	 * @param bundle
	 *            切换页面时需要传递的数据
	 */
	ResultConfirmListener(Dialog dialog, MeiguKaihuActivity activity, Bundle bundle) {
		this.dialog = dialog;
		this.activity = activity;
		this.bundle = bundle;
	}

	@Override
	public void onClick(View v) {
		// The confirm dialog is closed before the policy dialog is shown, so only the policy
		// dialog stays on screen.
		dialog.dismiss();
		KaihuNetworkHelper.sendStatBroadcast(activity, "chaxunzhuankaihu.rt.meigukaihu");
		KaihuResultHelper.showPolicyDialog(activity, bundle);
	}

}
