package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.View;

/**
 * 点击使用拍照按钮的点击监听器
 */
final class CameraPhotoListener implements View.OnClickListener {

	/**
	 * 当前所处的Activity窗口
	 */
	final Activity activity;

	/**
	 * 当前所处的fragment界面
	 */
	final Fragment fragment;

	/**
	 * 照片文件的uri
	 */
	final Uri uri;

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
	 * @param uri
	 *            照片文件的uri
	 * @param sourceType
	 *            照片类型
	 * @param channelType
	 *            发起的页面类型
	 * @param flowType
	 *            用于区分统计点的来源类型
	 * @param dialog
	 *            可用于关闭的对话框
	 */
	CameraPhotoListener(Activity activity, Fragment fragment, Uri uri, int sourceType, int channelType,
			int flowType, Dialog dialog) {
		this.activity = activity;
		this.fragment = fragment;
		this.uri = uri;
		this.sourceType = sourceType;
		this.channelType = channelType;
		this.flowType = flowType;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {

		// The camera always targets W x H, and the dialog closes after the launch.
		IdCardPhotoHelper.takePhoto(activity, fragment, uri, sourceType, IdCardPhotoHelper.W, IdCardPhotoHelper.H,
				channelType, flowType);
		dialog.dismiss();
	}

}
