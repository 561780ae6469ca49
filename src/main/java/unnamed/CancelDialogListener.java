/*
 * Click handler that only dismisses the dialog it was given; buildPhotoDialog attaches it to the
 * photo chooser's cancel button.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

/**
 * 点击取消时的取消按钮监听器
 */
final class CancelDialogListener implements View.OnClickListener {

	/**
	 * 可用于关闭的对话框
	 */
	final Dialog dialog;

	/**
	 * 构造方法
	 * 
	 * @param dialog
	 *            可用于关闭的对话框
	 */
	CancelDialogListener(Dialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}

}
