/*
 * Click handler that only dismisses the wrapped PolicyDialog; PolicyDialog attaches it to the
 * close button of its type 2 layout.
 */
package unnamed;

import android.view.View;

/**
 * 开户信息页关闭声明的关闭按钮
 */
class PolicyCloseListener implements View.OnClickListener {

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
	PolicyCloseListener(PolicyDialog policyDialog) {
		this.policyDialog = policyDialog;
	}

	@Override
	public void onClick(View v) {
		policyDialog.dismiss();
	}

}
