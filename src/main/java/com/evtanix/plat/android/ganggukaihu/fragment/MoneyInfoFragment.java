/*
 * Investment-information page built on the selector views of SelectInfoFragment. initSelectViews
 * sets tips, fills six selectors from string-array resources and selects position 0 in each. A
 * submit click either advances when isSubmitted is true, or posts buildFormParams to getActionName
 * through the inherited submitForm and sends a statistics broadcast. buildFormParams maps three
 * selections through the static option tables to fixed labels and sends the other three as their
 * displayed text. Subclasses override buildFormParams and getActionName to change the request
 * while reusing the click handling. The title shows the step position through formatString.
 */
package com.evtanix.plat.android.ganggukaihu.fragment;

import android.view.View;

import com.evtanix.plat.android.R;
import com.evtanix.plat.android.meigukaihu.MeiguKaihuTitleBar;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.HashMap;

import org.apache.http.entity.mime.content.ContentBody;
import org.apache.http.entity.mime.content.StringBody;

public class MoneyInfoFragment extends SelectInfoFragment implements View.OnClickListener{
	/**
	 * These keys are the multipart field names sent with the form.
	 */
	private static String incomeKey = "mlsr";
	private static String assetKey = "zcjz";
	private static String investYearsKey = "tzzs";
	private static String investTargetKey = "tzmb";
	private static String tradeFreqKey = "jypl";
	private static String experienceKey = "fxcsnl";
	/**
	 * Indexed by the income selector's position, so each table must have an entry for every
	 * position its selector can return, or the lookup throws ArrayIndexOutOfBoundsException.
	 */
	private static String[] incomeOptions = { "小于20万", "20-50万", "50-100万",
			"大于100万" };
	private static String[] assetOptions = { "小于100万", "100-500万", "501-1000万",
			"大于1000万" };
	private static String[] investObjOptions = { "资本增值", "收益", "投机", "对冲", "其他"};
	
	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.hk_button_submit) {
			if(isSubmitted) {
				goNext();
			} else {
				submitForm(buildFormParams(), getActionName());
				sendCbasBroadcast("kaihu4.caitong.ganggukaihu".replace("caitong", brandId));
			}
		}
	}
	
	@Override
	protected HashMap<String, ContentBody> buildFormParams() {
		HashMap<String, ContentBody> params = new HashMap<String, ContentBody>();
		try {
			// Every value is sent as UTF-8. Income, asset and target are looked up by position
			// (income position 1 sends "20-50万"), while years, frequency and experience send the
			// text currently shown in the selector.
			params.put(incomeKey, new StringBody(incomeOptions[incomeView.getSelectedPosition()], Charset.forName("utf-8")));
			params.put(assetKey, new StringBody(assetOptions[assetView.getSelectedPosition()], Charset.forName("utf-8")));
			params.put(investYearsKey, new StringBody(investYearsView.getShowingString(), Charset.forName("utf-8")));
			params.put(investTargetKey, new StringBody(investObjOptions[investTargetView.getSelectedPosition()], Charset.forName("utf-8")));
			params.put(tradeFreqKey, new StringBody(tradeFreqView.getShowingString(), Charset.forName("utf-8")));
			params.put(experienceKey, new StringBody(experienceView.getShowingString(), Charset.forName("utf-8")));
		} catch (UnsupportedEncodingException e) {
			// If a StringBody cannot be built, the map is returned with only the entries added so
			// far.
			e.printStackTrace();
		}

		return params;
	}
	
	/**
	 * Overridden by MoneyInfoFragmentGK, so submit goes to that subclass's action without a change
	 * to onClick.
	 */
	protected String getActionName() {
		return "action=updateInvestment";
	}

	@Override
	protected void initSelectViews() {
		// submitButton and the six selector views come from SelectInfoFragment; this hook only
		// configures them.
		submitButton.setOnClickListener(this);
		incomeView.setTip(getString(R.string.incomeTip));
		assetView.setTip(getString(R.string.assetTip));
		investYearsView.setTip(getString(R.string.investYearTip));
		investTargetView.setTip(getString(R.string.investTargetTip));
		tradeFreqView.setTip(getString(R.string.tradeFreqTip));
		experienceView.setTip(getString(R.string.experienceTip));
		incomeView.setItemsAndSelect(getResources().getStringArray(R.array.invests_income));
		assetView.setItemsAndSelect(getResources().getStringArray(R.array.invests_assets));
		investYearsView.setItemsAndSelect(getResources().getStringArray(R.array.inversts_years));
		investTargetView.setItemsAndSelect(getResources().getStringArray(R.array.invests_targets));
		tradeFreqView.setItemsAndSelect(getResources().getStringArray(R.array.trade_frequencies));
		experienceView.setItemsAndSelect(getResources().getStringArray(R.array.trade_experiences));
		
		// Position 0 preselects the first resource item, so a user who changes nothing still
		// submits a value for every field.
		incomeView.setDefaultPosition(0);
		assetView.setDefaultPosition(0);
		investYearsView.setDefaultPosition(0);
		investTargetView.setDefaultPosition(0);
		tradeFreqView.setDefaultPosition(0);
		experienceView.setDefaultPosition(0);
	}
	
	@Override
	public void onStart() {
		// Unlike FirstPageFragment there is no null check, so setTitleBar must have been called
		// before this page starts.
		titleBar.setTitleBarStruct(null, formatString(getString(R.string.invest_info_title)));
		super.onStart();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if(!hidden) {
			// Sets the title again on show, because the same title bar is shared by the other
			// pages.
			titleBar.setTitleBarStruct(null, formatString(getString(R.string.invest_info_title)));
		}
	}

	@Override
	public void setTitleBar(MeiguKaihuTitleBar titleBar) {
		this.titleBar = titleBar;
	}
}
