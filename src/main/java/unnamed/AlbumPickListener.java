package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.view.View;

/**
 * 点击使用图库按钮的监听器，用于触发Activity跳转，选择图库进行图片选取
 */
final class AlbumPickListener implements View.OnClickListener {

	/**
	 * 当前所处的Activity窗口
	 */
	final Activity activity;

	/**
	 * 当前所处的fragment界面
	 */
	final Fragment fragment;

	/**
	 * 照片类型 1为身份证正面 2 为身份证反面
	 */
	final int sourceType;

	/**
	 * 用于区分统计点的来源类型
	 */
	final int flowType;

	/**
	 * 可用于关闭的对话框
	 */
	final Dialog dialog;

	/**
	 * 发起的页面类型 1 fragment,2 activity
	 */
	final int channelType;

	/**
	 * 构造方法
	 * 
	 * @param activity
	 *            用于处理结果的Activity窗口
	 * @param fragment
	 *            相关的fragment界面
	 * @param sourceType
	 *            照片类型
	 * @param channelType
	 *            发起的页面类型
	 * @param flowType
	 *            用于区分统计点的来源类型
	 * @param dialog
	 *            可用于关闭的对话框
	 */
	AlbumPickListener(Activity activity, Fragment fragment, int sourceType, int channelType, int flowType,
			Dialog dialog) {
		this.activity = activity;
		this.fragment = fragment;
		this.sourceType = sourceType;
		this.channelType = channelType;
		this.flowType = flowType;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		IdCardPhotoHelper.pickFromAlbum(activity, fragment, sourceType, IdCardPhotoHelper.W,IdCardPhotoHelper.H, channelType, 
				flowType);
		// Closes the dialog once the picker has been started.
		dialog.dismiss();
	}

}
