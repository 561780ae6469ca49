/*
 * Help panel for the registration screen, built from an inflated layout. When inflation finishes
 * it finds the close icon and action text and routes their clicks to the hosting
 * LoginAndRegisterActivity. It then recolors the background, top bar, title, fourteen help lines
 * and connecting line through ThemeManager. initViews must run before applyTheme, because
 * applyTheme uses the closeIcon and actionText fields that initViews sets.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.plat.android.LoginAndRegisterActivity;
import com.evtanix.plat.android.R;

/**
 * 注册帮助界面
 */
public class RegisterHelp extends LinearLayout implements View.OnClickListener {

	private ImageView closeIcon;
	private TextView actionText;

	/**
	 * Stays null when the view is hosted by any other Context, in which case onClick ignores every
	 * tap.
	 */
	private LoginAndRegisterActivity activity;

	public RegisterHelp(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RegisterHelp(Context context) {
		super(context);
	}

	@Override
	public void onClick(View v) {
		if (activity == null)
			return;
		// The close icon only hides the help panel, while the action text finishes the whole page.
		if (v == closeIcon) {
			activity.closeHelp();
		} else if (v == actionText) {
			activity.finishPage();
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		initViews();
		applyTheme();
	}

	private void initViews() {
		Context context = getContext();
		// Only a LoginAndRegisterActivity host is kept, but the click listeners below are attached
		// in either case.
		if (context instanceof LoginAndRegisterActivity) {
			activity = (LoginAndRegisterActivity) context;
		}

		closeIcon = (ImageView) findViewById(R.id.close_icon);
		closeIcon.setOnClickListener(this);

		actionText = (TextView) findViewById(R.id.action_text);
		actionText.setOnClickListener(this);
	}

	/**
	 * Each findViewById here assumes the layout defines the id, so a layout without top_bar, help1
	 * to help14, title or connectline throws a NullPointerException.
	 */
	private void applyTheme() {
		int bgColor = ThemeManager.getColor(getContext(),
				R.color.yingyebu_bg_color);
		setBackgroundColor(bgColor);

		int topbarbg = ThemeManager.getDrawableRes(getContext(),
				R.drawable.add_shaijia_top_bg);
		findViewById(R.id.top_bar).setBackgroundResource(topbarbg);

		int textColor = ThemeManager.getColor(getContext(),
				R.color.dialog_new_button_txt_color);
		actionText.setTextColor(textColor);

		int closeResId = ThemeManager.getDrawableRes(getContext(),
				R.drawable.ui_common_header_close_icon);
		closeIcon.setImageResource(closeResId);

		// All fourteen help lines share this one color, and the title below reuses the action text
		// color instead.
		int helpItemColor = ThemeManager.getColor(getContext(),
				R.color.black);
		((TextView) findViewById(R.id.help1)).setTextColor(helpItemColor);
		((TextView) findViewById(R.id.help2)).setTextColor(helpItemColor);
		((TextView) findViewById(R.id.help3)).setTextColor(helpItemColor);
		((TextView) findViewById(R.id.help4)).setTextColor(helpItemColor);
		((TextView) findViewById(R.id.help5)).setTextColor(helpItemColor);
		((TextView) findViewById(R.id.help6)).setTextColor(helpItemColor);
		((TextView) findViewById(R.id.help7)).setTextColor(helpItemColor);
		((TextView) findViewById(R.id.help8)).setTextColor(helpItemColor);
		((TextView) findViewById(R.id.help9)).setTextColor(helpItemColor);
		((TextView) findViewById(R.id.help10)).setTextColor(helpItemColor);
		((TextView) findViewById(R.id.help11)).setTextColor(helpItemColor);
		((TextView) findViewById(R.id.help12)).setTextColor(helpItemColor);
		((TextView) findViewById(R.id.help13)).setTextColor(helpItemColor);
		((TextView) findViewById(R.id.help14)).setTextColor(helpItemColor);

		((TextView) findViewById(R.id.title)).setTextColor(textColor);

		ImageView connectline = (ImageView) findViewById(R.id.connectline);
		int connectlineResid = ThemeManager.getDrawableRes(getContext(),
				R.drawable.add_shaijia_connet_line);
		connectline.setBackgroundResource(connectlineResid);
	}
}
