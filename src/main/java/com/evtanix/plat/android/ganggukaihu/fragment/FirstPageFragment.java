/*
 * Builds the first page of the account-opening flow, where the user enters a phone number and a
 * verification code. onCreateView inflates one of two layouts depending on qsId; only the
 * non-"90002" layout has the logo, title, help and query views, so initTextViews and applyTheme
 * run only for that layout, while the mobile view and submit button are wired in both cases. A
 * submit click advances with goNext when the inherited isSubmitted flag is true; otherwise it
 * checks the login and the input, then calls the inherited submitCheckCode with isQuery false and
 * sends a statistics broadcast. The help and query views switch the host activity to named pages.
 * Hiding and showing the page pauses and resumes the code timer of the mobile view.
 */
package com.evtanix.plat.android.ganggukaihu.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.R;
import com.evtanix.plat.android.meigukaihu.MeiguKaihuTitleBar;
import com.evtanix.plat.android.meigukaihu.MobileVerifyView;

import unnamed.ToastHelper;
import unnamed.ErrorAction;
import unnamed.UserInfo;

public class FirstPageFragment extends GangguKaihuBaseFragment implements View.OnClickListener, MobileVerifyView.OnGetCodeClickListener {
	private MobileVerifyView mobileVerifyView;
	private Button submitButton;
	private ImageView logoImage;
	private TextView titleText, tipText;
	private Button queryButton;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Order matters here: initMobileView sets submitButton and mobileVerifyView, which
	 * applyBackground and initQsData then use, so moving those calls above it would throw a
	 * NullPointerException.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View ret = null;
		if("90002".equals(qsId)) {
			ret = inflater.inflate(R.layout.meiguhushen_inputinfo, container, false);
		} else {
			ret = inflater.inflate(R.layout.ganggukaihu_firstpage, container, false);
			initTextViews(ret);
			// applyTheme reads the fields that initTextViews has just set. In the "90002" branch
			// neither runs, so logoImage, titleText, tipText and queryButton stay null.
			applyTheme();
		}
		initMobileView(ret);
		applyBackground(ret);
		mobileVerifyView.initQsData(qsId);
		return ret;
	}
	
	private void initMobileView(View ret) {
		mobileVerifyView = (MobileVerifyView) ret.findViewById(R.id.mobileVerifyView);
		mobileVerifyView.setClickInterface(this);		
		submitButton = (Button) ret.findViewById(R.id.submit);
		submitButton.setOnClickListener(this);
	}
	
	private void applyBackground(View root) {
		// ThemeManager resolves the themed variant of the submit button drawable for the current
		// activity.
		submitButton.setBackgroundResource(ThemeManager.getDrawableRes(activity, R.drawable.kaihu_submit_btn));
	}
	
	private void initTextViews(View root) {
		logoImage = (ImageView) root.findViewById(R.id.logo);
		titleText = (TextView) root.findViewById(R.id.title);
		tipText = (TextView) root.findViewById(R.id.need_help);
		queryButton = (Button) root.findViewById(R.id.query);
		tipText.setOnClickListener(this);
		queryButton.setOnClickListener(this);
	}
	
	private void applyTheme() {
		int titleColor = ThemeManager.getColor(activity, 
				R.color.reg_title_textview_color);
		int tipColor = ThemeManager.getColor(activity, 
				R.color.reg_errorinfo_textview);
		logoImage.setImageResource(ThemeManager.getDrawableRes(activity, 
				R.drawable.ganggukaihu_logo));
		titleText.setTextColor(titleColor);
		tipText.setTextColor(tipColor);
		queryButton.setTextColor(tipColor);
	}
		
	public String getPhone() {
		// Returns null until onCreateView has assigned mobileVerifyView.
		return mobileVerifyView == null ? null : mobileVerifyView.getInputPhone();
	}
	
	/**
	 * Has no side effects when it returns true. When it returns false it has already shown the
	 * error toast, so callers only need to skip the submit.
	 */
	private boolean validateInput() {
		// The phone needs exactly 11 characters and the verification code must not be empty.
		if (mobileVerifyView.getInputPhone() != null
				&& mobileVerifyView.getInputPhone().length() == 11
				&& !mobileVerifyView.getInputVerifyCode().isEmpty()) {
			return true;
		} else {
			ToastHelper.makeText(activity,
							getResources().getString(
									R.string.phone_verifycode_error),
							2000, 3).show();
			return false;
		}

	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.submit) {
			if(isSubmitted) { // 如果已经提交成功，点击跳转
				goNext();
			} else {
				UserInfo userInfo = MiddlewareProxy.getUserInfo();
				// Submission goes ahead only for a signed-in, non-temporary user whose login has not
				// expired. Every other case runs the ErrorAction.
				if (userInfo != null && !userInfo.isTemporary() && !HexinApplication.getInstance().isLoginExpired()) {
					if(validateInput()) {
						submitCheckCode(mobileVerifyView.getInputPhone(), mobileVerifyView.getInputVerifyCode(), false);
						// The brand id is substituted into the event code; for example, brandId
						// "abc" gives "kaihu1.abc.ganggukaihu". The broadcast is sent right after
						// the request is posted, before any response arrives.
						sendCbasBroadcast("kaihu1.caitong.ganggukaihu".replace("caitong", brandId));
					}
				} else {
					MiddlewareProxy.executorAction(new ErrorAction(1, 0, false));
				}
			}
		} else if(v.getId() == R.id.need_help) {
			activity.showPage("agreeOutgiving");
		} else if(v.getId() == R.id.query) {
			activity.showPage("query");
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Assumes onCreateView has run, since mobileVerifyView is only assigned there.
		mobileVerifyView.clear();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Pausing while hidden and resuming on show keeps the verification-code countdown tied to
		// visibility. On show, the shared title bar is also reset, because other pages change its
		// text.
		if(hidden) {
			mobileVerifyView.pauseTimer();
		} else {
			mobileVerifyView.resumeTimer(); 
			if(titleBar != null)
				titleBar.setTitleBarStruct(null, getString(R.string.gg_kaihu_title));
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		if(titleBar != null) {
			titleBar.setTitleBarStruct(null, getString(R.string.gg_kaihu_title));
		}
	}

	@Override
	public void setTitleBar(MeiguKaihuTitleBar titleBar) {
		// Stored in the inherited field. Both onStart and onHiddenChanged check it for null, so
		// this page tolerates being shown before a title bar is set.
		this.titleBar = titleBar;
	}

	@Override
	public void onGetCodeClick() {
		
	}

	@Override
	public void goPrevious() {
		// Overrides the index-based step back in the base class; leaving the first page closes the
		// whole activity.
		activity.finish();
	}
}
