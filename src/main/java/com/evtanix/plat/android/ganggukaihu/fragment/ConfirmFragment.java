/*
 * Shows the stored form's name, English name and ID number for a last check. When the agreement
 * box is ticked, a submit click calls the inherited submitApply; otherwise a toast asks the user
 * to agree. The summary is filled when the view is created and again each time the fragment is
 * shown after being hidden, so changes stored since then appear. The title is set at the same two
 * moments.
 */
package com.evtanix.plat.android.ganggukaihu.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.evtanix.plat.android.R;
import com.evtanix.plat.android.meigukaihu.MeiguKaihuTitleBar;

import unnamed.ClientFormData;
import unnamed.ToastHelper;

/**
 * Last step of the other brokers: the submitted identity for a last look, the agreement, and the
 * application (action=Apply), whose status then decides the page shown.
 */
public class ConfirmFragment extends GangguKaihuBaseFragment implements View.OnClickListener {
	private TextView summaryText;
	private CheckBox agreeCheck;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View ret = inflater.inflate(R.layout.ganggukaihu_confirm, container, false);
		summaryText = (TextView) ret.findViewById(R.id.summary);
		agreeCheck = (CheckBox) ret.findViewById(R.id.agree_check);
		ret.findViewById(R.id.submit).setOnClickListener(this);
		showSummary();
		return ret;
	}

	private void showSummary() {
		ClientFormData form = activity.getFormData();
		// With no stored form, the summary keeps its layout text or the last one filled.
		if (form != null) {
			summaryText.setText(getString(R.string.basic_info_confirm_content, form.getClientName(),
					form.getClientEname(), form.getIdNo()));
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.submit) {
			if (agreeCheck.isChecked()) {
				submitApply();
			} else {
				ToastHelper.makeText(activity, getString(R.string.declare_agree_hint), 2000, 3).show();
			}
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		titleBar.setTitleBarStruct(null, formatString(getString(R.string.confirm_info_title)));
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			// Refreshed here because onCreateView does not run again when a hidden fragment is
			// shown.
			showSummary();
			titleBar.setTitleBarStruct(null, formatString(getString(R.string.confirm_info_title)));
		}
	}

	@Override
	public void setTitleBar(MeiguKaihuTitleBar titleBar) {
		this.titleBar = titleBar;
	}
}
