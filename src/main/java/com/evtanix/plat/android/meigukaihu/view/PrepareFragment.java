/*
 * Shows a preparation page with a themed logo, three themed icons and tip texts, and one button
 * that moves the account-opening flow forward. initView binds the button, initListeners applies
 * theme colours and drawables, and onClick sends a stat broadcast tagged with the qsid before
 * calling goNext. The back action returns the activity to its "verify" page rather than popping
 * this fragment.
 */
package com.evtanix.plat.android.meigukaihu.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.plat.android.R;

import unnamed.TitleStruct;
import unnamed.KaihuNetworkHelper;

public class PrepareFragment extends BaseKaihuFragment implements
		View.OnClickListener {

	private Button submitButton;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		layoutId = R.layout.fragment_prepare;
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	protected void initView(View view) {
		submitButton = (Button) view.findViewById(R.id.submit_button);
		submitButton.setOnClickListener(this);
	}

	@Override
	protected void initListeners(View view) {

		// This normal text colour is used only for the tip texts at the end of the method.
		int textColor = ThemeManager.getColor(activity,
				R.color.kaihu_normal_text);
        
        
		submitButton.setTextColor(ThemeManager.getColor(activity,
				R.color.kaihu_submit_btn_text));
        
        
		submitButton.setBackgroundResource(ThemeManager.getDrawableRes(
                activity, R.drawable.big_transparent_btn_selector));
        
		
		// The drawable id is looked up by the name prefix "qs_logo_" and then passed through
		// ThemeManager like the other drawables.
		int logoRes = getResourceId("qs_logo_", "drawable");
		view.findViewById(R.id.tip_icon_block).setBackgroundResource(
				ThemeManager.getDrawableRes(activity, logoRes));
		
		
		
		view.findViewById(R.id.logo_image1).setBackgroundResource(
				ThemeManager.getDrawableRes(activity, R.drawable.prepare_icon_1));		
		view.findViewById(R.id.logo_image2).setBackgroundResource(
				ThemeManager.getDrawableRes(activity, R.drawable.prepare_icon_2));		
		view.findViewById(R.id.logo_image3).setBackgroundResource(
				ThemeManager.getDrawableRes(activity, R.drawable.prepare_icon_3));		
		
		((TextView) view.findViewById(R.id.tip1_text)).setTextColor(textColor);
		((TextView) view.findViewById(R.id.tip2_text)).setTextColor(textColor);
		((TextView) view.findViewById(R.id.tip3_text)).setTextColor(textColor);
		((TextView) view.findViewById(R.id.tip_text)).setTextColor(textColor);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public String getTitle() {
		return getString(R.string.cooperate_agreement);
	}

	@Override
	public void goBack() {
		// Back navigation is redirected to the page named "verify".
		activity.showPage("verify");
	}

	@Override
	public TitleStruct getTitleBarStruct() {
		return null;
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.submit_button:
			// The broadcast is sent before goNext, so the stat is emitted even though the page
			// changes right after.
			KaihuNetworkHelper.sendStatBroadcast(activity,
					String.format("kaihuzhunbei.%s.meigukaihu", activity.getQsid()));
			
			activity.goNext();
			break;
		}
	}

}
