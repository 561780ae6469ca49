/*
 * A title row whose single TextView is found and themed as soon as inflation finishes. It also
 * listens for unit changes and hands each one to a UnitChangeTask on the view's message queue.
 */
package com.evtanix.android.component.fenshitab.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.plat.android.R;

import unnamed.UnitChangeListener;
import unnamed.UnitChangeTask;


public class PanKouTitle extends LinearLayout  implements UnitChangeListener {

	private TextView titleView;

	public PanKouTitle(Context context) {
		super(context);
	}
	public PanKouTitle(Context context, AttributeSet attrs) {
		super(context, attrs);
	}


	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		init();
		initTheme();
	}

	/**
	 * Must run before initTheme and the setters, which all use titleView directly.
	 */
	public void init() {
		titleView = (TextView) findViewById(R.id.name);
	}

	public void initTheme() {
		titleView.setTextColor(ThemeManager.getColor(getContext(), R.color.hangqing_content_title_text_color));
	}
	
	
	public void setTitleTextColor(int color){
		titleView.setTextColor(color);
	}

	public void setTitle(String title) {
		titleView.setText(title);
	}



	@Override
	public void onUnitChanged(int newUnit) {
	    // post runs the task later on the UI thread, so a unit change can be reported from any
	    // thread.
	    post(new UnitChangeTask(this, newUnit));
	}

}
