/*
 * Read-only declaration page. It inflates the agree-outgiving layout, colors its two text views
 * with the theme title color, and loads the body text from the asset file
 * "ggkh/GuoKingOutgiving.txt". onStart and onHiddenChanged set the title bar, and goPrevious shows
 * a named page instead of stepping back by index.
 */
package com.evtanix.plat.android.ganggukaihu.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.plat.android.R;
import com.evtanix.plat.android.meigukaihu.MeiguKaihuTitleBar;

import unnamed.AssetUtils;

public class OutgivingFragment extends GangguKaihuBaseFragment {
	private int textColor;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View ret = inflater.inflate(R.layout.ganggukaihu_agree_outgiving, container, false);
		// The color is read before initViews, which applies it to both text views.
		textColor= ThemeManager.getColor(getActivity(), R.color.reg_title_textview_color);
		initViews(ret);
		return ret;
	}

	private void initViews(View ret) {
		TextView outgivingTip = (TextView) ret.findViewById(R.id.outgiving_tip);
		outgivingTip.setText(R.string.outgiving_tip);
		outgivingTip.setTextColor(textColor);
		TextView outGiving = (TextView) ret.findViewById(R.id.outgiving);
		outGiving.setTextColor(textColor);
		// Uses the activity field that the base onCreate assigned, so it depends on onCreate
		// having run first.
		AssetUtils.setTextFromAsset(activity, outGiving, "ggkh/GuoKingOutgiving.txt");
	}

	@Override
	public void onStart() {
		super.onStart();
		// No null check here: setTitleBar must be called before the page starts.
		titleBar.setTitleBarStruct(null, getString(R.string.declare_info_title));
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if(!hidden) {
			titleBar.setTitleBarStruct(null, getString(R.string.declare_info_title));
		}
	}

	@Override
	public void setTitleBar(MeiguKaihuTitleBar titleBar) {
		this.titleBar = titleBar;
	}

	@Override
	public void goPrevious() {
		// Goes to the page named "agreeOutgiving" rather than the previous entry in the activity's
		// index list.
		activity.showPage("agreeOutgiving");
	}
	
	
}
