/*
 * Declaration step of the HK-stock opening flow. It reads three check boxes on submit. Unless the
 * agreement box is ticked, it only shows a hint. Otherwise it sends the two declarations as
 * "1"/"0" form fields, with agree fixed at "1", through submitStatement. The host hands in the
 * title bar through setTitleBar before the page is added, and the page sets its title from it
 * whenever it starts or is shown again after being hidden.
 */
package com.evtanix.plat.android.ganggukaihu.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.evtanix.plat.android.R;
import com.evtanix.plat.android.meigukaihu.MeiguKaihuTitleBar;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

import org.apache.http.entity.mime.content.ContentBody;
import org.apache.http.entity.mime.content.StringBody;

import unnamed.ToastHelper;

/**
 * Declaration page of broker 90002 (the last step): the applicant's declarations and the
 * confirmation that the data is true, posted to UpdateStatement; the open result follows.
 */
public class DeclareFragment extends GangguKaihuBaseFragment implements View.OnClickListener {
	private CheckBox usPersonCheck, relatedCheck, agreeCheck;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View ret = inflater.inflate(R.layout.ganggukaihu_declare, container, false);
		usPersonCheck = (CheckBox) ret.findViewById(R.id.us_person);
		relatedCheck = (CheckBox) ret.findViewById(R.id.related);
		agreeCheck = (CheckBox) ret.findViewById(R.id.agree_check);
		ret.findViewById(R.id.submit).setOnClickListener(this);
		return ret;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.submit) {
			// The agreement box gates the request: while it is unticked nothing is posted and the
			// page only shows the hint.
			if (!agreeCheck.isChecked()) {
				ToastHelper.makeText(activity, getString(R.string.declare_agree_hint), 2000, 3).show();
				return;
			}
			HashMap<String, ContentBody> params = new HashMap<String, ContentBody>();
			try {
				// Each box maps to "1" when ticked and "0" otherwise, e.g. US person ticked and
				// related not gives is_us_person=1, is_related=0.
				params.put("is_us_person", new StringBody(usPersonCheck.isChecked() ? "1" : "0"));
				params.put("is_related", new StringBody(relatedCheck.isChecked() ? "1" : "0"));
				params.put("agree", new StringBody("1"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			submitStatement(params);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		titleBar.setTitleBarStruct(null, formatString(getString(R.string.declare_step_title)));
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Being hidden and shown again by the host does not rerun onStart, so the title is
		// restored here when the page comes back.
		if (!hidden) {
			titleBar.setTitleBarStruct(null, formatString(getString(R.string.declare_step_title)));
		}
	}

	@Override
	public void setTitleBar(MeiguKaihuTitleBar titleBar) {
		this.titleBar = titleBar;
	}
}
