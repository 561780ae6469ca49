/*
 * Click handler for the confirm button of an account-opening policy dialog. When tapped, it asks
 * the MeiguKaihuActivity to switch to the "basicInfo" page with the bundle it was given, then
 * closes the policy dialog. KaihuResultHelper.showPolicyDialog attaches it after the dialog is
 * built.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

import com.evtanix.plat.android.meigukaihu.MeiguKaihuActivity;

/**
 * 点击声明的确定按钮跳转到开户信息页面
 */
final class BasicInfoClickListener implements View.OnClickListener {

	/**
	 * 开户activity
	 */
	final MeiguKaihuActivity activity;

	/**
	 * 切换页面时需要传递的数据
	 */
	final Bundle bundle;

	/**
	 * 开户声明对话框
	 */
	final PolicyDialog policyDialog;

	/**
	 * 构造方法
	 * 
	 * @param activity
	 *            开户activity
	 * @param bundle
	 *            切换页面时需要传递的数据
	 * @param policyDialog
	 *            开户声明对话框
	 */
	BasicInfoClickListener(MeiguKaihuActivity activity, Bundle bundle, PolicyDialog policyDialog) {
		this.activity = activity;
		this.bundle = bundle;
		this.policyDialog = policyDialog;
	}

	@Override
	public void onClick(View v) {
		// The page switch is requested before the dismiss, so the dialog stays visible until the
		// next page has been asked for.
		activity.switchPage("basicInfo", bundle);
		policyDialog.dismiss();
	}

}
