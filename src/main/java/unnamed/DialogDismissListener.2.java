package unnamed;

import android.app.Dialog;
import android.view.View;

/**
 * Closes the dialog only. No page switch and no statistic follow.
 */
final class DialogDismissListener implements View.OnClickListener {

	/**
	 * 要关闭的对话框
	 */
	final Dialog dialog;

	/**
	 * 构造方法
	 * 
	 * @param dialog
	 *            要关闭的对话框
	 */
	DialogDismissListener(Dialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}

}
