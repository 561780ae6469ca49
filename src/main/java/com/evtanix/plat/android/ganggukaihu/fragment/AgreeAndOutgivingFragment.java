/*
 * Shows the first page's help menu and opens the chosen document by passing a page name to the
 * activity's showPage. The title is set both in onStart and when the fragment is shown again after
 * being hidden, because a hide and show switch does not run onStart. Back goes to the page named
 * firstPage.
 */
package com.evtanix.plat.android.ganggukaihu.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evtanix.plat.android.R;
import com.evtanix.plat.android.meigukaihu.MeiguKaihuTitleBar;

/**
 * Help page of the first page: the account agreement and the risk disclosure, each opened by name.
 */
public class AgreeAndOutgivingFragment extends GangguKaihuBaseFragment implements View.OnClickListener {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View ret = inflater.inflate(R.layout.ganggukaihu_agree_and_outgiving, container, false);
		ret.findViewById(R.id.agree).setOnClickListener(this);
		ret.findViewById(R.id.outgiving_entry).setOnClickListener(this);
		return ret;
	}

	@Override
	public void onClick(View v) {
		// Only these two views use this listener; any other id does nothing.
		if (v.getId() == R.id.agree) {
			activity.showPage("agree");
		} else if (v.getId() == R.id.outgiving_entry) {
			activity.showPage("outgiving");
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		titleBar.setTitleBarStruct(null, getString(R.string.gg_help_title));
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			titleBar.setTitleBarStruct(null, getString(R.string.gg_help_title));
		}
	}

	@Override
	public void setTitleBar(MeiguKaihuTitleBar titleBar) {
		this.titleBar = titleBar;
	}

	@Override
	public void goPrevious() {
		activity.showPage("firstPage");
	}
}
