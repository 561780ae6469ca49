/*
 * Result-page variant that shows the account-opening status from a StatusResponse. It adds label,
 * phone and status text views and themes them, and tapping the phone text starts a call to the
 * number it shows. showResult picks text, icon and background per status code. Each time the page
 * becomes visible, onHiddenChanged re-renders the result response stored on the activity, so the
 * display follows the latest response.
 */
package com.evtanix.plat.android.ganggukaihu.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinUtils;

import unnamed.BaseResponse;
import unnamed.StatusResponse;

public class ResultFragmentGK extends ResultFragmentHK {
	private TextView labelText, phoneText;  
	private TextView statusText;
	
	@Override
	protected View createContentView(LayoutInflater inflater,ViewGroup container) {
		View ret = inflater.inflate(R.layout.ganggukaihu_result_info_gk, container, false);
		return ret;
	}
	
	@Override
	protected void initViews(View ret) {
		labelText = (TextView) ret.findViewById(R.id.label);
		phoneText = (TextView) ret.findViewById(R.id.phone);
		statusText = (TextView) ret.findViewById(R.id.step_status);
		// This fragment is the phone view's click listener; the click reaches handleClick, which
		// starts the call.
		phoneText.setOnClickListener(this);
	}
	
	@Override
	protected void applyTheme(View ret) {
		// themeColor is used for the label and status, while the phone number uses the error-info
		// color so that it stands out.
		labelText.setTextColor(themeColor);
		phoneText.setTextColor(ThemeManager.getColor(activity, R.color.reg_errorinfo_textview));
		statusText.setTextColor(themeColor);
		helpImage.setImageResource(ThemeManager.getDrawableRes(activity, R.drawable.needhelp_ct));
	}
	
	@Override
	protected void handleClick(View ret) {
		if(ret.getId() == R.id.phone)
			HexinUtils.startPhoneCallActivity(activity, phoneText.getText().toString());
	}
	
	@Override
	protected void showResult(BaseResponse response) {
		if(response instanceof StatusResponse) {
			int status = ((StatusResponse)response).getStatus();
			// Status 1 means success, 2 means waiting, and 3 means ready. Any other value leaves
			// every view as it was. Status 2 and 3 hide statusText, and status 1 makes it
			// visible again.
			if(status == 1) {
				statusIcon.setImageResource(ThemeManager.getDrawableRes(activity, R.drawable.create_success));
				statusBackground.setImageResource(ThemeManager.getDrawableRes(activity, R.drawable.fund_price_light_background));
				resultText.setText(getString(R.string.process_success));
				statusText.setText(getString(R.string.process_status_4));
				statusText.setVisibility(View.VISIBLE);
			} else if(status == 2) {
				resultText.setText(getString(R.string.process_waiting));
				statusText.setVisibility(View.GONE);
				statusIcon.setImageResource(ThemeManager.getDrawableRes(activity, R.drawable.creating));
				statusBackground.setImageResource(ThemeManager.getDrawableRes(activity, R.drawable.fund_price_dark_background));
			} else if(status == 3) {
				resultText.setText(getString(R.string.process_ready));
				statusText.setVisibility(View.GONE);
				statusIcon.setImageResource(ThemeManager.getDrawableRes(activity, R.drawable.creating));
				statusBackground.setImageResource(ThemeManager.getDrawableRes(activity, R.drawable.fund_price_dark_background));
			}
		}
	}
	
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// After super has run, isHidden() reflects the new state, so this block runs only when the
		// page is being shown.
		if(!isHidden()) {
			BaseResponse response = activity.getResultResponse();
			// A null response is skipped, so the views keep their layout defaults until the
			// activity holds a result.
			if(response != null) {
				showResult(response);
			}
		}
	}
	
}
