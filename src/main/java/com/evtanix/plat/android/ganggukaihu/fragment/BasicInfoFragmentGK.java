package com.evtanix.plat.android.ganggukaihu.fragment;

import android.view.View;
import android.widget.EditText;

import com.evtanix.plat.android.R;

import unnamed.EmploymentFormData;

/**
 * Basic info of the other brokers: the employer (agency, business, company address) on top of the
 * base fields, sent to setBasicInfo.
 */
public class BasicInfoFragmentGK extends BasicInfoFragmentHK {
	private EditText agencyEdit, businessEdit, companyAddressEdit;

	@Override
	protected void initExtraViews(View root) {
		root.findViewById(R.id.employment_layout).setVisibility(View.VISIBLE);
		agencyEdit = (EditText) root.findViewById(R.id.agency);
		businessEdit = (EditText) root.findViewById(R.id.employer_business);
		companyAddressEdit = (EditText) root.findViewById(R.id.company_address);
	}

	@Override
	protected void onSubmit() {
		EmploymentFormData form = new EmploymentFormData();
		fillForm(form);
		form.setAgency(text(agencyEdit));
		form.setEmployerBusiness(text(businessEdit));
		form.setCompanyAddress(text(companyAddressEdit));
		submitBasicInfo(form);
	}
}
