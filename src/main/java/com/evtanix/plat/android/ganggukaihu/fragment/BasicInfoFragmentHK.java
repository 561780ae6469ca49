package com.evtanix.plat.android.ganggukaihu.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.evtanix.plat.android.R;
import com.evtanix.plat.android.meigukaihu.MeiguKaihuTitleBar;
import com.evtanix.plat.android.meigukaihu.SelectView;

import unnamed.ClientFormData;
import unnamed.IdNumberTextWatcher;
import unnamed.ToastHelper;
import unnamed.UppercaseTextWatcherHK;

/**
 * Basic client info page: Chinese and English name, ID number, email, company, ID address and
 * work status. The English name is upper-cased as it is typed and the ID number takes an X only
 * as its 18th character. The variants add their own fields and submit (updateClientInfo or
 * setBasicInfo).
 */
public abstract class BasicInfoFragmentHK extends GangguKaihuBaseFragment implements View.OnClickListener {
	public EditText enameEdit;
	public EditText idNumberEdit;
	protected EditText nameEdit, emailEdit, companyEdit, addressEdit;
	protected SelectView workStatusView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View ret = inflater.inflate(R.layout.ganggukaihu_basic_info, container, false);
		nameEdit = (EditText) ret.findViewById(R.id.client_name);
		enameEdit = (EditText) ret.findViewById(R.id.client_ename);
		idNumberEdit = (EditText) ret.findViewById(R.id.id_no);
		emailEdit = (EditText) ret.findViewById(R.id.email);
		companyEdit = (EditText) ret.findViewById(R.id.company);
		addressEdit = (EditText) ret.findViewById(R.id.id_address);
		workStatusView = (SelectView) ret.findViewById(R.id.work_status);
		workStatusView.setTip(getString(R.string.workStatusTip));
		workStatusView.setItemsAndSelect(getResources().getStringArray(R.array.gg_work_status));
		workStatusView.setDefaultPosition(0);
		enameEdit.addTextChangedListener(new UppercaseTextWatcherHK(this));
		idNumberEdit.addTextChangedListener(new IdNumberTextWatcher(this));
		ret.findViewById(R.id.submit).setOnClickListener(this);
		initExtraViews(ret);
		return ret;
	}

	/** The variant's own fields of the layout (the others stay hidden). */
	protected abstract void initExtraViews(View root);

	/** Sends the checked form (directly or after a confirmation). */
	protected abstract void onSubmit();

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.submit && checkInput()) {
			onSubmit();
		}
	}

	private boolean checkInput() {
		String idNo = idNumberEdit.getText().toString();
		if (text(nameEdit).isEmpty() || text(enameEdit).isEmpty() || text(addressEdit).isEmpty()
				|| (idNo.length() != 15 && idNo.length() != 18)) {
			ToastHelper.makeText(activity, getString(R.string.gg_basic_info_error), 2000, 3).show();
			return false;
		}
		return true;
	}

	protected static String text(EditText edit) {
		return edit.getText().toString().trim();
	}

	/** The base fields of every variant's form. */
	protected ClientFormData fillForm(ClientFormData form) {
		form.setClientName(text(nameEdit));
		form.setClientEname(text(enameEdit));
		form.setIdNo(text(idNumberEdit));
		form.setEmail(text(emailEdit));
		form.setCompany(text(companyEdit));
		form.setIdAddress(text(addressEdit));
		form.setWorkStatus(workStatusView.getShowingString());
		return form;
	}

	@Override
	public void onStart() {
		super.onStart();
		titleBar.setTitleBarStruct(null, formatString(getString(R.string.basic_info_title)));
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			titleBar.setTitleBarStruct(null, formatString(getString(R.string.basic_info_title)));
		}
	}

	@Override
	public void setTitleBar(MeiguKaihuTitleBar titleBar) {
		this.titleBar = titleBar;
	}
}
