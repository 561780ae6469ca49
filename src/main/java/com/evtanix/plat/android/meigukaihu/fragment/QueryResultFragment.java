/*
 * Shows the outcome of an account-opening application from values passed in the fragment's
 * arguments. onCreate copies the arguments into fields before onCreateView runs. bindViews then
 * picks the title, times, step text, status icons and button label by resultType: 1 verifying, 2
 * committed, 3 opened (with account number and name), 4 refused (with the reason and a modify
 * button). applyTheme colours the views afterwards, and the action button either returns to the
 * basic-info page for a refusal or finishes the activity.
 */
package com.evtanix.plat.android.meigukaihu.fragment;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;

import unnamed.KaihuNetworkHelper;
import com.evtanix.plat.android.R;

/**
 * 结果查询界面。
 * 该界面的显示由外部传递的参数控制。
 */
public class QueryResultFragment extends MeiguKaihuBaseFragment implements View.OnClickListener {

	private Button actionButton;
	private TextView titleView;
	private TextView timeCommitView;
	private TextView timeFinishView;
	private ImageView leftStatusIcon;
	private ImageView rightStatusIcon;
	
	/**
	 * Bundle.getInt gives 0 when "resultType" is absent. Any value outside 1 to 4 matches no
	 * branch in bindViews, leaving the layout's own texts, with the in-progress status icons.
	 */
	private int resultType;
	private String timeCommit;
	private String timeFinish;
	private String refuseReason;
	private String accountNumber;
	private String applicantName;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run in onCreate, before onCreateView, because bindViews reads the fields it fills;
		// getArguments() must return a bundle or this throws.
		readArguments();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.mgkh_page_result, container, false);
		bindViews(root);
		applyTheme(root);
		return root;
	}
	
	private void readArguments() {
		Bundle arguments = getArguments();
		resultType = arguments.getInt("resultType");
		timeCommit = arguments.getString("timeCommit");
		timeFinish = arguments.getString("timeFinish");
		
		// refuseReason is read only for type 4, and accountNumber and applicantName only for type
		// 3, so for other types these fields stay null.
		if (4 == resultType) {
			refuseReason = arguments.getString("refusereason");
		}
		
		if (3 == resultType) {
			accountNumber = arguments.getString("accountNumber");
			applicantName = arguments.getString("name");
		}
	}
	
	private void bindViews(View root) {
		titleView = (TextView)root.findViewById(R.id.tv_result_title);
		timeCommitView = (TextView)root.findViewById(R.id.tv_time_commit);
		timeFinishView = (TextView)root.findViewById(R.id.tv_time_finish);
		leftStatusIcon = (ImageView)root.findViewById(R.id.iv_status_left);
		rightStatusIcon = (ImageView)root.findViewById(R.id.iv_status_right);
		actionButton = (Button)root.findViewById(R.id.btn_result_action);
		
		// The title is centred by default; only the refusal branch switches it to left alignment.
		titleView.setGravity(Gravity.CENTER);
		actionButton.setOnClickListener(this);
		// Only type 3 gets the done/success icons; types 1, 2, 4 and unknown values all get the
		// doing/wait pair.
		updateStatusIcons(3 == resultType);
		
		if (1 == resultType) {
			titleView.setText(R.string.mgkh_result_verifying);
			timeCommitView.setText(getString(R.string.mgkh_result_time_commit, timeCommit));
			timeFinishView.setText(getString(R.string.mgkh_result_time_finish, timeFinish));
		} else if (2 == resultType) {
			titleView.setText(R.string.mgkh_result_committed);
			timeCommitView.setText(getString(R.string.mgkh_result_time_commit, timeCommit));
			timeFinishView.setText(getString(R.string.mgkh_result_time_finish, timeFinish));
		} else if (3 == resultType) {//成功
			titleView.setText(R.string.mgkh_result_opened);
			// append keeps the returned span, so the account lines keep their own colour even
			// after applyTheme later sets the title's base text colour.
			titleView.append(buildAccountText());
			timeCommitView.setText(getString(R.string.mgkh_result_time_commit, timeCommit));
			timeFinishView.setText(getString(R.string.mgkh_result_time_opened, timeFinish));
		} else if (4 == resultType) {//失败
			// The third step label is changed to the refused text only in this branch; the other
			// types keep the layout's label.
			titleView.setGravity(Gravity.LEFT);
			titleView.setText(R.string.mgkh_result_refused);
			titleView.append(buildRefuseText(refuseReason));
			((TextView)root.findViewById(R.id.tv_step_third)).setText(getString(R.string.mgkh_result_step_refused));
			timeCommitView.setText(getString(R.string.mgkh_result_time_commit, timeCommit));
			// Unlike the other types, timeFinish is shown raw here, without the finish-time format
			// string.
			timeFinishView.setText(timeFinish);
			actionButton.setText(getString(R.string.mgkh_result_modify));
		} 
	}
	
	private void applyTheme(View root) {
		root.findViewById(R.id.layout_result_bg).
			setBackgroundColor(ThemeManager.getColor(activity, R.color.mgkh_page_bg));
		root.findViewById(R.id.view_result_divider).setBackgroundColor(
				ThemeManager.getColor(activity, R.color.mgkh_page_divider));
		actionButton.setBackgroundResource(ThemeManager.getDrawableRes(activity, R.drawable.mgkh_btn_red_bg));
		// This base colour applies to the title's plain text. The spans appended in bindViews
		// override it for their own ranges, because bindViews ran first.
		titleView.setTextColor(ThemeManager.getColor(activity, R.color.mgkh_page_text));
		timeCommitView.setTextColor(ThemeManager.getColor(activity, R.color.mgkh_result_time));
		timeFinishView.setTextColor(ThemeManager.getColor(activity, R.color.mgkh_result_time));
		((TextView)root.findViewById(R.id.tv_step_first)).
			setTextColor(ThemeManager.getColor(activity, R.color.mgkh_page_text));
		((TextView)root.findViewById(R.id.tv_step_second)).
			setTextColor(ThemeManager.getColor(activity, R.color.mgkh_page_text));
		((TextView)root.findViewById(R.id.tv_step_third)).
			setTextColor(ThemeManager.getColor(activity, R.color.mgkh_page_text));
		((ImageView)root.findViewById(R.id.iv_step_first)).setImageResource(
				ThemeManager.getDrawableRes(activity, R.drawable.mgkh_step_first));
		((ImageView)root.findViewById(R.id.iv_step_second)).setImageResource(
				ThemeManager.getDrawableRes(activity, R.drawable.mgkh_step_done));
		((ImageView)root.findViewById(R.id.iv_step_third)).setImageResource(
				ThemeManager.getDrawableRes(activity, R.drawable.mgkh_step_third));
	}
	
	private void updateStatusIcons(boolean isSuccess) {
		if (isSuccess) {
			leftStatusIcon.setImageResource(ThemeManager.getDrawableRes(activity, R.drawable.mgkh_step_done));
			rightStatusIcon.setImageResource(ThemeManager.getDrawableRes(activity, R.drawable.mgkh_step_success));
		} else {
			leftStatusIcon.setImageResource(ThemeManager.getDrawableRes(activity, R.drawable.mgkh_step_doing));
			rightStatusIcon.setImageResource(ThemeManager.getDrawableRes(activity, R.drawable.mgkh_step_wait));
		}
	}
	
	/**
	 * 开户成功后显示客户号信息
	 */
	private SpannableString buildAccountText() {
		// Builds "\n\n" + account label + accountNumber + "\n" + name label + applicantName. For
		// example, with number 123 and name Li, this gives two blank lines, then the labelled
		// account line, then the labelled name line. StringBuilder appends a null field as the
		// text "null".
		StringBuilder builder = new StringBuilder("\n\n");
		builder.append(getString(R.string.mgkh_result_account)).append(accountNumber).append("\n");
		builder.append(getString(R.string.mgkh_result_name)).append(applicantName);
		SpannableString spannableString = new SpannableString(builder.toString());
		// The span covers the whole string from 0 to its length; EXCLUSIVE_EXCLUSIVE means any
		// text later inserted at either edge is not coloured by it.
		spannableString.setSpan(
				new ForegroundColorSpan(ThemeManager.getColor(activity, R.color.mgkh_result_time)), 
				0, 
				spannableString.length(), 
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return spannableString;
	}
	
	private SpannableString buildRefuseText(String reason) {
		// The reason is wrapped in two line breaks on each side, so it sits apart from the refused
		// title and from anything after it; a null reason is appended as "null".
		StringBuilder builder = new StringBuilder("\n\n");
		builder.append(reason).append("\n\n");
		SpannableString spannableString = new SpannableString(builder.toString());
		spannableString.setSpan(
				new ForegroundColorSpan(ThemeManager.getColor(activity, R.color.mgkh_result_refuse)), 
				0, 
				spannableString.length(), 
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return spannableString;
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.btn_result_action) {
			// Only a refusal (type 4) leads back to the "basicInfo" page and sends the modify
			// statistic; every other type just finishes the hosting activity.
			if (4 == resultType) {//重新提交
				activity.switchPage("basicInfo");
				KaihuNetworkHelper.sendStatBroadcast(activity, "xiugaishenqing.rt.meigukaihu");
			} else {
				activity.finish();
			}
			
		}
	}
}
