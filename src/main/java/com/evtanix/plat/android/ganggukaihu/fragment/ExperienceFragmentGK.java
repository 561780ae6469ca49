/*
 * Variant of the experience step that keeps the page and its submit path but overrides both hooks.
 * Each answer is sent as the selector's position rather than its text, and the form is tagged
 * action=SetInvestEva.
 */
package com.evtanix.plat.android.ganggukaihu.fragment;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.HashMap;

import org.apache.http.entity.mime.content.ContentBody;
import org.apache.http.entity.mime.content.StringBody;

/**
 * Experience of the other brokers: the same two answers as option numbers, posted with the
 * investment evaluation (action=SetInvestEva).
 */
public class ExperienceFragmentGK extends ExperienceFragment {

	@Override
	protected HashMap<String, ContentBody> buildFormParams() {
		HashMap<String, ContentBody> param = new HashMap<String, ContentBody>();
		Charset c = Charset.forName("utf-8");
		try {
			// String.valueOf writes the position as decimal text, e.g. position 2 is sent as "2".
			param.put("stock_years", new StringBody(String.valueOf(stockYearsView.getSelectedPosition()), c));
			param.put("derivative", new StringBody(String.valueOf(derivativeView.getSelectedPosition()), c));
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
