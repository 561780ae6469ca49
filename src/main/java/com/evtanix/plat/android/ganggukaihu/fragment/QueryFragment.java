/*
 * Progress-query page that reuses the phone-and-code layout with the submit button relabelled. A
 * click posts the phone and code through submitCheckCode with isQuery true. Unlike the first page,
 * it does no login or input check before posting. Once isSubmitted is true, the same button shows
 * the "resultInfo" page. setTitleBar stores the bar in queryTitleBar rather than the inherited
 * titleBar, and going back shows "firstPage".
 */
package com.evtanix.plat.android.ganggukaihu.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.plat.android.R;
import com.evtanix.plat.android.meigukaihu.MeiguKaihuTitleBar;
import com.evtanix.plat.android.meigukaihu.MobileVerifyView;

public class QueryFragment extends GangguKaihuBaseFragment implements View.OnClickListener, MobileVerifyView.OnGetCodeClickListener {
	private MobileVerifyView mobileVerifyView;
	private Button submitButton;
	private MeiguKaihuTitleBar queryTitleBar;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View ret = inflater.inflate(R.layout.meiguhushen_inputinfo, container, false);
		initMobileView(ret);
		applyBackground(ret);
		// Called after initMobileView, because mobileVerifyView is assigned there.
		mobileVerifyView.initQsData(qsId);
		return ret;
	}
	
	private void initMobileView(View ret) {
		mobileVerifyView = (MobileVerifyView) ret.findViewById(R.id.mobileVerifyView);
		mobileVerifyView.setClickInterface(this);		
		submitButton = (Button) ret.findViewById(R.id.submit);
		submitButton.setOnClickListener(this);
		// The same layout as the first page's "90002" variant is reused; only the button text
		// changes.
		submitButton.setText(getString(R.string.check_progress));
	}
	
	private void applyBackground(View root) {
		submitButton.setBackgroundResource(ThemeManager.getDrawableRes(activity, R.drawable.kaihu_submit_btn));
	}
	
	@Override
	public void setTitleBar(MeiguKaihuTitleBar titleBar) {
		this.queryTitleBar = titleBar;
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// Requires setTitleBar to have been called first, since queryTitleBar is not checked for
		// null.
		queryTitleBar.setTitleBarStruct(null, getString(R.string.gg_query_text));
	}
	
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if(!hidden) {
			queryTitleBar.setTitleBarStruct(null, getString(R.string.gg_query_text));
		}
	}
	
	@Override
	public void onClick(View v) {
		if(R.id.submit == v.getId()) {
			if(isSubmitted) {
				activity.showPage("resultInfo");
			} else {
				// isQuery true is passed on to SubmitCallback, which distinguishes this request
				// from the first page's submit.
				submitCheckCode(mobileVerifyView.getInputPhone(), mobileVerifyView.getInputVerifyCode(), true);
			}
		}
	}

	@Override
	public void onGetCodeClick() {
		
	}

	@Override
	public void goPrevious() {
		// Returns to the named first page instead of stepping back by index.
		activity.showPage("firstPage");
	}
	
	
}
