/*
 * Investment-experience step with two selectors, one for years of stock trading and one for
 * knowledge of derivatives. Both are filled from string arrays with the first item preselected. On
 * submit, the form from buildFormParams goes to submitFormTagged under the name from
 * getActionName. These two methods are the hooks a subclass overrides to change the fields and the
 * action while keeping this page and its submit path. The host hands in the title bar, and the
 * page retitles itself on start and whenever it is shown again.
 */
package com.evtanix.plat.android.ganggukaihu.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evtanix.plat.android.R;
import com.evtanix.plat.android.meigukaihu.MeiguKaihuTitleBar;
import com.evtanix.plat.android.meigukaihu.SelectView;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.HashMap;

import org.apache.http.entity.mime.content.ContentBody;
import org.apache.http.entity.mime.content.StringBody;

/**
 * Investment experience page: years of stock trading and knowledge of derivatives, posted with
 * the investment info (action=updateInvestment), then the next step.
 */
public class ExperienceFragment extends GangguKaihuBaseFragment implements View.OnClickListener {
	/**
	 * Protected so that a subclass's buildFormParams can read the selections.
	 */
	protected SelectView stockYearsView;
	protected SelectView derivativeView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View ret = inflater.inflate(R.layout.ganggukaihu_experience, container, false);
		stockYearsView = (SelectView) ret.findViewById(R.id.stock_years);
		derivativeView = (SelectView) ret.findViewById(R.id.derivative);
		stockYearsView.setTip(getString(R.string.stockYearsTip));
		derivativeView.setTip(getString(R.string.derivativeTip));
		stockYearsView.setItemsAndSelect(getResources().getStringArray(R.array.gg_stock_years));
		derivativeView.setItemsAndSelect(getResources().getStringArray(R.array.gg_derivative_knowledge));
		// With position 0 preselected, a submit without touching either selector still sends the
		// first item of each array.
		stockYearsView.setDefaultPosition(0);
		derivativeView.setDefaultPosition(0);
		ret.findViewById(R.id.submit).setOnClickListener(this);
		return ret;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.submit) {
			submitFormTagged(buildFormParams(), getActionName());
		}
	}

	protected HashMap<String, ContentBody> buildFormParams() {
		HashMap<String, ContentBody> params = new HashMap<String, ContentBody>();
		try {
			// This version sends the text each selector shows, as UTF-8, under gpjy and yspzs.
			params.put("gpjy", new StringBody(stockYearsView.getShowingString(), Charset.forName("utf-8")));
			params.put("yspzs", new StringBody(derivativeView.getShowingString(), Charset.forName("utf-8")));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return params;
	}

	protected String getActionName() {
		return "action=updateInvestment";
	}

	@Override
	public void onStart() {
		super.onStart();
		titleBar.setTitleBarStruct(null, formatString(getString(R.string.experience_info_title)));
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			titleBar.setTitleBarStruct(null, formatString(getString(R.string.experience_info_title)));
		}
	}

	@Override
	public void setTitleBar(MeiguKaihuTitleBar titleBar) {
		this.titleBar = titleBar;
	}
}
