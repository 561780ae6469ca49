/*
 * Default confirm handler that only dismisses the PolicyDialog; callers such as showPolicyDialog
 * may replace it through getConfirmButton.
 */
package unnamed;

import android.view.View;

/**
 * 声明的确定按钮监听器
 */
class PolicyConfirmListener implements View.OnClickListener {

	/**
	 * 声明对话框
	 */
	final PolicyDialog policyDialog;


	/**
	 * 构造方法
	 * 
	 * @param policyDialog
	 *            声明对话框
	 */
	PolicyConfirmListener(PolicyDialog policyDialog) {
		this.policyDialog = policyDialog;
	}

	@Override
	public void onClick(View v) {
		policyDialog.dismiss();

	}

}
