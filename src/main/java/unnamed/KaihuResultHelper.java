/*
 * Routes the account-opening activity to a page chosen by the KaihuInfo open status, and builds
 * the dialogs used on the way. For a not-yet-opened account, a confirm dialog can come first; its
 * confirm button leads to the policy dialog, whose confirm button then opens the basic-info page.
 * It also turns comma-separated refusal codes into a numbered text.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;

import com.evtanix.plat.android.meigukaihu.MeiguKaihuActivity;

/**
 * 开户状态页面辅助类，根据开户状态跳转到相应的开户结果页面或开户信息页面
 */
public class KaihuResultHelper {

	/**
	 * 根据开户状态跳转到不同的开户结果页面
	 * 
	 * @param activity
	 *            当前Activity
	 * @param info
	 *            开户信息
	 * @param showRevokeDialog
	 *            未开户时，是否先弹出确认对话框
	 */
	public static void showStatusPage(MeiguKaihuActivity activity, KaihuInfo info, boolean showRevokeDialog) {
		// A null info shows no page at all.
		if (info != null) {
			String status = info.getOpenStatus(); // 获取开户状态
			Bundle data = new Bundle();
			// Status "0" goes to basic info, "1" to already opened, "3" or "4" to verifying, and
			// "2" to refused. Any other value, including "" from a missing field, shows nothing.
			if ("0".equals(status)) { // 未开户

				// In this branch the bundle passed on is empty.
				if (showRevokeDialog) {
					showRevokeDialog(activity, data);
				} else {
					activity.switchPage("basicInfo", data);
				}
			} else if ("1".equals(status)) { // 已开户
				data.putString("name", info.getFullName());
				data.putString("accountNumber", info.getUserId());
				data.putString("timeCommit", info.getApplyDay());
				data.putString("timeFinish", info.getExpectedTime());
				data.putInt("resultType", 3);
				activity.switchPage("resultAlreadyOpened", data);

			} else if ("3".equals(status) || "4".equals(status)) { // 开户申请已提交或审核中
				data.putString("timeCommit", info.getApplyDay());
				data.putString("timeFinish", info.getExpectedTime());
				data.putInt("resultType", 1);
				activity.switchPage("resultVerifying", data);

			} else if ("2".equals(status)) { // 审核未通过
				// The refusal codes are expanded into readable text before being placed in the
				// bundle.
				data.putString("refusereason", describeRefuseReasons(activity, info.getUnpassReason()));
				data.putString("timeCommit", info.getApplyDay());
				data.putString("timeFinish", info.getExpectedTime());
				data.putInt("resultType", 4);
				activity.switchPage("resultRefused", data);
			}
		}
	}

	/**
	 * 弹出确认对话框，确认后展示美股开户声明
	 * 
	 * @param activity
	 *            上下文对象
	 * @param data
	 *            用于页面跳转的数据
	 */
	private static void showRevokeDialog(final MeiguKaihuActivity activity, final Bundle data) {

		final Dialog dialog = DialogFactory.createConfirmDialog(activity, activity.getString(R.string.mgkh_revoke_dialog_title), // 对话框标题
				activity.getString(R.string.mgkh_revoke_dialog_content), // 对话框内容
				activity.getString(R.string.mgkh_button_determine), activity.getString(R.string.mgkh_button_cancel)); // 确定、取消按钮文字

		// The ids looked up here must exist in the layout that DialogFactory.createConfirmDialog
		// builds.
		Button dialogSure = (Button) dialog.findViewById(R.id.btn_determine);
		Button dialogCancel = (Button) dialog.findViewById(R.id.btn_cancel);

		// Confirm runs ResultConfirmListener, which closes this dialog, records a statistic and
		// opens the policy dialog with the same bundle.
		dialogSure.setOnClickListener(new ResultConfirmListener(dialog, activity, data));
		dialogCancel.setOnClickListener(new DialogDismissListener(dialog));

		dialog.show();

	}

	/**
	 * 展示美股开户声明，点击确定后跳转到开户信息页面
	 * 
	 * @param activity
	 *            上下文对象
	 * @param data
	 *            则用于页面跳转的数据
	 */
	static void showPolicyDialog(MeiguKaihuActivity activity, Bundle data) {
		// Type 2 selects the layout that has a close button.
		PolicyDialog policyDialog = new PolicyDialog(activity, 2);
		// This replaces the PolicyConfirmListener that the PolicyDialog constructor set, because a
		// view holds one click listener; confirm then opens basic info instead of only closing.
		policyDialog.getConfirmButton().setOnClickListener(new BasicInfoClickListener(activity, data, policyDialog));

		policyDialog.show();
	}

	/**
	 * 描述开户失败原因
	 * 
	 * @param context
	 *            上下文对象
	 * @param reasons
	 *            开户失败的原因代码，已‘，’分隔
	 * @return 用于显示的失败原因描述
	 */
	private static String describeRefuseReasons(Context context, String reasons) {
		// Stays "" when reasons is null or empty.
		String result = "";
		if (!TextUtils.isEmpty(reasons)) {
			// Pieces are not trimmed, so " 20202" with a leading space is not matched and falls to
			// the unknown text.
			String[] reason = reasons.split(",");
			StringBuilder builder = new StringBuilder();
			for (int i = 0; i < reason.length; i++) {
				// Each reason gets a 1-based number and its own line; for example "10401,99999"
				// gives "1." plus the 10401 text, a newline, then "2." plus the unknown text
				// formatted with 99999 and a final newline.
				builder.append((i + 1) + ".");
				if ("10401".equals(reason[i])) {
					builder.append(context.getString(R.string.mgkh_reject_10401));
				} else if ("20202".equals(reason[i])) {
					builder.append(context.getString(R.string.mgkh_reject_20202));
				} else if ("20201".equals(reason[i])) {
					builder.append(context.getString(R.string.mgkh_reject_20201));
				} else if ("20102".equals(reason[i])) {
					builder.append(context.getString(R.string.mgkh_reject_20102));
				} else if ("20101".equals(reason[i])) {
					builder.append(context.getString(R.string.mgkh_reject_20101));
				} else if ("10301".equals(reason[i])) {
					builder.append(context.getString(R.string.mgkh_reject_10301));
				} else if ("10101".equals(reason[i])) {
					builder.append(context.getString(R.string.mgkh_reject_10101));
				} else if ("10201".equals(reason[i])) {
					builder.append(context.getString(R.string.mgkh_reject_10201));
				} else if ("20301".equals(reason[i])) {
					builder.append(context.getString(R.string.mgkh_reject_20301));
				} else if ("20401".equals(reason[i])) {
					builder.append(context.getString(R.string.mgkh_reject_20401));
				} else if ("30101".equals(reason[i])) {
					builder.append(context.getString(R.string.mgkh_reject_30101));
				} else if ("30102".equals(reason[i])) {
					builder.append(context.getString(R.string.mgkh_reject_30102));
				} else if ("30103".equals(reason[i])) {
					builder.append(context.getString(R.string.mgkh_reject_30103));
				} else {
					// The unknown-reason string is formatted with the raw code, so new codes still
					// appear in the text.
					builder.append(context.getString(R.string.mgkh_reject_unknow, reason[i]));
				}
				builder.append("\n");
			}
			result = builder.toString();
		}
		return result;
	}

}
