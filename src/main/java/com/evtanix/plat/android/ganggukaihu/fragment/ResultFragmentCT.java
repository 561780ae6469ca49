/*
 * Result-page variant that inflates its own layout and shows only a themed help image. When given
 * a MessageResponse, it displays that response's message in resultText; other response types leave
 * the view unchanged. initViews and handleClick are empty, so no extra views or clicks are handled
 * here.
 */
package com.evtanix.plat.android.ganggukaihu.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.plat.android.R;

import unnamed.BaseResponse;
import unnamed.MessageResponse;

public class ResultFragmentCT extends ResultFragmentHK implements View.OnClickListener {
	@Override
	protected View createContentView(LayoutInflater inflater, ViewGroup container) {
		View ret = inflater.inflate(R.layout.ganggukaihu_result_info_ct, container, false);
		return ret;
	}

	@Override
	protected void applyTheme(View ret) {
		// helpImage is a view held by ResultFragmentHK; this variant themes only that image.
		helpImage.setImageResource(ThemeManager.getDrawableRes(activity, R.drawable.needhelp_ct));
	}

	@Override
	protected void initViews(View ret) {
		
	}

	@Override
	protected void handleClick(View ret) {
		
	}

	@Override
	protected void showResult(BaseResponse response) {
		if(response instanceof MessageResponse) {
			resultText.setText(((MessageResponse)response).getMessage());
		}
	}
	
	
}
