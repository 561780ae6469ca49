/*
 * Shows the agreement text read from the asset into its text view. It sets the agreement title on
 * start and each time it is shown again after being hidden. On back it asks the activity for the
 * page named agreeOutgiving.
 */
package com.evtanix.plat.android.ganggukaihu.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evtanix.plat.android.R;
import com.evtanix.plat.android.meigukaihu.MeiguKaihuTitleBar;

import unnamed.AssetUtils;

/**
 * The account agreement, text from the assets; back returns to the help page.
 */
public class AgreeFragment extends GangguKaihuBaseFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View ret = inflater.inflate(R.layout.ganggukaihu_agree, container, false);
		// The path is relative to the app's assets, and the text is read once each time the view
		// is created.
		AssetUtils.setTextFromAsset(activity, (TextView) ret.findViewById(R.id.agree_text), "ggkh/Agreement.txt");
		return ret;
	}

	@Override
	public void onStart() {
		super.onStart();
		titleBar.setTitleBarStruct(null, getString(R.string.agree_title));
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			titleBar.setTitleBarStruct(null, getString(R.string.agree_title));
		}
	}

	@Override
	public void setTitleBar(MeiguKaihuTitleBar titleBar) {
		this.titleBar = titleBar;
	}

	@Override
	public void goPrevious() {
		activity.showPage("agreeOutgiving");
	}
}
