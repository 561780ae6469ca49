/*
 * Adds a city picker and a confirm dialog to the basic info page. initExtraViews shows the city
 * field and fills it from the activity's city list. onSubmit, reached only after the base input
 * check, shows a dialog with the name, English name and ID number, and attaches
 * CtConfirmClickListener and CtDismissDialogListener to its two buttons. confirm adds the city to
 * the base fields and submits.
 */
package com.evtanix.plat.android.ganggukaihu.fragment;

import android.app.Dialog;
import android.view.View;

import com.evtanix.plat.android.R;
import com.evtanix.plat.android.meigukaihu.SelectView;

import unnamed.CityFormData;
import unnamed.CtConfirmClickListener;
import unnamed.CtDismissDialogListener;
import unnamed.DialogFactory;

/**
 * Basic info of broker 90002: the account's city from the list the code check returned, and a
 * confirmation of the entered identity before it is sent to updateClientInfo.
 */
public class BasicInfoFragmentCT extends BasicInfoFragmentHK {
	private SelectView cityView;

	@Override
	protected void initExtraViews(View root) {
		cityView = (SelectView) root.findViewById(R.id.kh_city);
		cityView.setVisibility(View.VISIBLE);
		cityView.setTip(getString(R.string.cityTip));
		String[] cities = activity.getCityList();
		// A missing or empty list leaves the picker without items, and position 0 is selected only
		// when items exist.
		if (cities != null && cities.length > 0) {
			cityView.setItemsAndSelect(cities);
			cityView.setDefaultPosition(0);
		}
	}

	@Override
	protected void onSubmit() {
		Dialog dialog = DialogFactory.createConfirmDialog(activity, getString(R.string.basic_info_confirm_title),
				getString(R.string.basic_info_confirm_content, text(nameEdit), text(enameEdit), text(idNumberEdit)),
				getString(R.string.confirm), getString(R.string.personal_info_cancel));
		dialog.findViewById(R.id.btn_determine).setOnClickListener(new CtConfirmClickListener(this, dialog));
		dialog.findViewById(R.id.btn_cancel).setOnClickListener(new CtDismissDialogListener(this, dialog));
		dialog.show();
	}

	/** Sends the confirmed form. */
	public void confirm() {
		CityFormData form = new CityFormData();
		fillForm(form);
		// The city is sent as the picker's shown text, not as an index.
		form.setCity(cityView.getShowingString());
		submitBasicInfo(form);
	}
}
