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
	 * Values 1 to 4 choose the page contents, with 3 for success and 4 for failure. refuseReason
	 * is filled only for 4, and accountNumber and applicantName only for 3.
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
		// Must run here, before onCreateView, because bindViews reads resultType and the strings
		// read from the arguments.
		showRetryDialog();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(2130903324, container, false);
		bindViews(root);
		applyTheme(root);
		return root;
	}
	
	private void showRetryDialog() {
		Bundle arguments = getArguments();
		// The fragment needs an argument Bundle. A missing "resultType" reads as 0, which matches
		// no branch in bindViews, so the layout's own texts remain.
		resultType = arguments.getInt("resultType");
		timeCommit = arguments.getString("timeCommit");
		timeFinish = arguments.getString("timeFinish");
		
		if (4 == resultType) {
			// This key is all lowercase, unlike the other keys, and callers must use this exact
			// spelling.
			refuseReason = arguments.getString("refusereason");
		}
		
		if (3 == resultType) {
			accountNumber = arguments.getString("accountNumber");
			applicantName = arguments.getString("name");
		}
	}
	
	private void bindViews(View root) {
		titleView = (TextView)root.findViewById(2131494111);
		timeCommitView = (TextView)root.findViewById(2131494122);
		timeFinishView = (TextView)root.findViewById(2131494172);
		leftStatusIcon = (ImageView)root.findViewById(2131494116);
		rightStatusIcon = (ImageView)root.findViewById(2131494117);
		actionButton = (Button)root.findViewById(2131494071);
		
		titleView.setGravity(Gravity.CENTER);
		actionButton.setOnClickListener(this);
		// Every type except 3 gets the non-success icons, including unknown types.
		updateStatusIcons(3 == resultType);
		
		if (1 == resultType) {
			titleView.setText(2131233522);
			timeCommitView.setText(getString(2131232938, timeCommit));
			timeFinishView.setText(getString(2131232940, timeFinish));
		} else if (2 == resultType) {
			titleView.setText(2131233472);
			timeCommitView.setText(getString(2131232938, timeCommit));
			timeFinishView.setText(getString(2131232940, timeFinish));
		} else if (3 == resultType) {//成功
			titleView.setText(2131233465);
			titleView.append(notifyCommitSuccess());
			timeCommitView.setText(getString(2131232938, timeCommit));
			timeFinishView.setText(getString(2131232939, timeFinish));
		} else if (4 == resultType) {//失败
			// Only the failure page left-aligns the title. All other types keep the center gravity
			// set above.
			titleView.setGravity(Gravity.LEFT);
			titleView.setText(2131232695);
			titleView.append(showErrorDialog(refuseReason));
			((TextView)root.findViewById(2131494120)).setText(getString(2131233476));
			timeCommitView.setText(getString(2131232938, timeCommit));
			// On failure timeFinish is shown as is, not through a format string.
			timeFinishView.setText(timeFinish);
			actionButton.setText(getString(2131233486));
		} 
	}
	
	private void applyTheme(View root) {
		root.findViewById(2131494110).
			setBackgroundColor(ThemeManager.getColor(activity, 2131427794));
		root.findViewById(2131493479).setBackgroundColor(
				ThemeManager.getColor(activity, 2131427787));
		actionButton.setBackgroundResource(ThemeManager.getDrawableRes(activity, 2130838603));
		titleView.setTextColor(ThemeManager.getColor(activity, 2131427806));
		timeCommitView.setTextColor(ThemeManager.getColor(activity, 2131427808));
		timeFinishView.setTextColor(ThemeManager.getColor(activity, 2131427808));
		((TextView)root.findViewById(2131494118)).
			setTextColor(ThemeManager.getColor(activity, 2131427806));
		((TextView)root.findViewById(2131494119)).
			setTextColor(ThemeManager.getColor(activity, 2131427806));
		((TextView)root.findViewById(2131494120)).
			setTextColor(ThemeManager.getColor(activity, 2131427806));
		((ImageView)root.findViewById(2131494113)).setImageResource(
				ThemeManager.getDrawableRes(activity, 2130838651));
		((ImageView)root.findViewById(2131494114)).setImageResource(
				ThemeManager.getDrawableRes(activity, 2130838615));
		((ImageView)root.findViewById(2131494115)).setImageResource(
				ThemeManager.getDrawableRes(activity, 2130838657));
	}
	
	private void updateStatusIcons(boolean isSuccess) {
		if (isSuccess) {
			leftStatusIcon.setImageResource(ThemeManager.getDrawableRes(activity, 2130838615));
			rightStatusIcon.setImageResource(ThemeManager.getDrawableRes(activity, 2130838653));
		} else {
			leftStatusIcon.setImageResource(ThemeManager.getDrawableRes(activity, 2130838617));
			rightStatusIcon.setImageResource(ThemeManager.getDrawableRes(activity, 2130838655));
		}
	}
	
	/**
	 * 开户成功后显示客户号信息
	 */
	private SpannableString notifyCommitSuccess() {
		// Builds "\n\n" + label + accountNumber + "\n" + label + applicantName. The leading blank
		// lines separate it from the title it is appended to, and a null value appears as "null".
		StringBuilder builder = new StringBuilder("\n\n");
		builder.append(getString(2131230792)).append(accountNumber).append("\n");
		builder.append(getString(2131232595)).append(applicantName);
		SpannableString spannableString = new SpannableString(builder.toString());
		spannableString.setSpan(
				new ForegroundColorSpan(ThemeManager.getColor(activity, 2131427808)), 
				0, 
				spannableString.length(), 
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return spannableString;
	}
	
	/**
	 * Puts two blank lines before and after the reason. A null reason appears as the text "null".
	 */
	private SpannableString showErrorDialog(String retry) {
		StringBuilder builder = new StringBuilder("\n\n");
		builder.append(retry).append("\n\n");
		SpannableString spannableString = new SpannableString(builder.toString());
		spannableString.setSpan(
				new ForegroundColorSpan(ThemeManager.getColor(activity, 2131427810)), 
				0, 
				spannableString.length(), 
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return spannableString;
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == 2131494071) {
			// On failure the button returns to "basicInfo" to resubmit. Every other type closes
			// the activity.
			if (4 == resultType) {//重新提交
				activity.switchPage("basicInfo");
				KaihuNetworkHelper.sendStatBroadcast(activity, "xiugaishenqing.rt.meigukaihu");
			} else {
				activity.finish();
			}
			
		}
	}
}
