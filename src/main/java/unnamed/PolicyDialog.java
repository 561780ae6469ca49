/*
 * Wraps an Android Dialog that shows the account-opening policy text read from an asset. The
 * caller picks one of two layouts; only type 2 adds a close button. The confirm button closes the
 * dialog by default, and callers can reach it through getConfirmButton to replace that action
 * before calling show.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

/**
 * 美股开户协议书对话框
 * 
 */
public class PolicyDialog {

	// 美股开户协议书对话框
	private Dialog dialog;
	// 确定按钮
	private Button confirmButton;
	// 关闭按钮
	private Button closeButton;

	/**
	 * 构造方法
	 * 
	 * @param activity
	 *            上下文对象
	 */
	public PolicyDialog(Activity activity, int dialogType) {
		initView(activity, dialogType);
	}

	/**
	 * 初始化对话框View
	 * 
	 * @param activity
	 *            上下文对象
	 */
	private void initView(Activity activity, int dialogType) {
		LayoutInflater inflater = LayoutInflater.from(activity);
		View layout = null;
		// dialogType must be 1 or 2, because layout is only set in these two branches and is used
		// right after them.
		if (dialogType == 1) { // 开户启动页对话框
			layout = inflater.inflate(R.layout.mgkh_policy, null);
		} else if (dialogType == 2) { // 开户信息页对话框，带关闭按钮
			layout = inflater.inflate(R.layout.mgkh_policy_status, null);
			// closeButton stays null for type 1.
			closeButton = (Button) layout.findViewById(R.id.btn_cancel);
			closeButton.setOnClickListener(new PolicyCloseListener(this));
		}
		// The policy text comes from the asset path mgkh/mgkh_policy.txt rather than from a string
		// resource.
		String policyStr = AssetUtils.readAssetFile(activity, "mgkh/mgkh_policy.txt");
		TextView tvPolicy = (TextView) layout.findViewById(R.id.mgkh_tv_policy);
		tvPolicy.setText(policyStr);
		confirmButton = (Button) layout.findViewById(R.id.btn_determine);
		dialog = new Dialog(activity, R.style.MeiguKaihuPolicyDialog);
		dialog.setTitle(R.string.MeiguKaihu_Policy_Title);
		dialog.setContentView(layout);

		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);

		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		// The window is sized from the screen metrics; for example, a 1080 by 1920 screen gives a
		// 972 by 1536 dialog.
		params.width = (int) (dm.widthPixels * 0.9);
		params.height = (int) (dm.heightPixels * 0.8);
		dialog.getWindow().setAttributes(params);

		// Set last, so a listener set later through getConfirmButton replaces this one.
		confirmButton.setOnClickListener(new PolicyConfirmListener(this));
	}

	/**
	 * 返回协议状态的确定按钮
	 * 
	 * @return 协议状态的确定按钮
	 */
	public Button getConfirmButton() {
		return confirmButton;
	}

	/**
	 * 显示当前对话框
	 */
	public void show() {
		// Both show and dismiss check for null before using the dialog.
		if (dialog != null) {
			dialog.show();
		}
	}

	/**
	 * 关闭当前对话框
	 */
	public void dismiss() {
		if (dialog != null) {
			dialog.dismiss();
		}
	}

}
