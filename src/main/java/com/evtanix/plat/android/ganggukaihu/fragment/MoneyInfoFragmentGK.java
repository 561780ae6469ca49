/*
 * Variant of the investment page that hides the years and trade-frequency selectors and loads gg_
 * arrays into the other four. It posts numeric codes derived from selector positions to
 * "action=SetInvestEva" instead of option labels. Click handling and titles are inherited
 * unchanged from MoneyInfoFragment.
 */
package com.evtanix.plat.android.ganggukaihu.fragment;

import android.view.View;

import com.evtanix.plat.android.R;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.HashMap;

import org.apache.http.entity.mime.content.ContentBody;
import org.apache.http.entity.mime.content.StringBody;

public class MoneyInfoFragmentGK extends MoneyInfoFragment {

	@Override
	protected void initSelectViews() {
		// The superclass runs first, so the items and defaults set here replace its values; the
		// two hidden selectors keep the base setup but are not sent.
		super.initSelectViews();
		investYearsView.setVisibility(View.GONE);
		tradeFreqView.setVisibility(View.GONE);
		
		incomeView.setItemsAndSelect(getResources().getStringArray(R.array.gg_invests_income));
		assetView.setItemsAndSelect(getResources().getStringArray(R.array.gg_invests_assets));
		investTargetView.setItemsAndSelect(getResources().getStringArray(R.array.gg_invests_targets));
		experienceView.setItemsAndSelect(getResources().getStringArray(R.array.gg_trade_experiences));

		// Position 3 is preselected for target and experience, while income and assets keep
		// position 0 from the superclass.
		investTargetView.setDefaultPosition(3);
		experienceView.setDefaultPosition(3);
	}
	
	@Override
	protected HashMap<String, ContentBody> buildFormParams() {
		HashMap<String, ContentBody> param = new HashMap<String, ContentBody>();
		Charset c = Charset.forName("utf-8");
		try {
			// Codes are offsets of the selected position: income and net worth send position + 1
			// (position 0 sends "1"), invest_obj sends position + 3 (position 3 sends "6"), and
			// risk sends the position unchanged.
			param.put("income", new StringBody(String.valueOf(incomeView.getSelectedPosition() + 1), c));
			param.put("net_worth_total", new StringBody(String.valueOf(assetView.getSelectedPosition() + 1), c));
			param.put("invest_obj", new StringBody(String.valueOf(investTargetView.getSelectedPosition() + 3), c));
			param.put("risk", new StringBody(String.valueOf(experienceView.getSelectedPosition()), c));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return param;
	}
	
	@Override
	protected String getActionName() {
		return "action=SetInvestEva";
	}
	

}
