/*
 * Drives a fund-redemption form: the user picks a fund from the list or types its code, and the
 * name and maximum redeemable quantity come back through handleCtrlDataReply, which stores the
 * limit in maxQuantity. Code edits go to a CodeTextWatcher. Picking a list row fills the code
 * field, so it reaches the watcher the same way. The OK button checks both inputs and opens a
 * confirmation dialog whose RedeemConfirmListener gets the code, quantity and 22329. A reply with
 * id 3004 is shown in an alert. onRemove releases the keyboard helper and clears its field, so it
 * has to be the last lifecycle call.
 */
package com.evtanix.android.weituo.etf;

import android.app.AlertDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.view.base.MTabLinearLayout;
import com.evtanix.plat.android.R;

import unnamed.CodeTextWatcher;
import unnamed.StuffCtrlMessage;
import unnamed.EtfDialogDismissListener;
import unnamed.DialogHelper;
import unnamed.EtfDismissClickListener;
import unnamed.EtfListAdapter;
import unnamed.HexinKeyboard;
import unnamed.RedeemConfirmListener;
import unnamed.StuffTableMessage;
import unnamed.TableListAdapter;

public class ETFSH extends MTabLinearLayout implements View.OnClickListener {

	private EditText quantityEdit;
	private TextView nameText;
	private TextView maxText;
	private EditText codeEdit;
	/**
	 * Upper limit for the quantity check. It starts at 0 and is replaced by each control reply
	 * that carries field 4086.
	 */
	double maxQuantity = 0;
	private HexinKeyboard tradeHelper;

	/**
	 * Column id used to read the fund code out of a list row's model.
	 */
	public final static int STOCK_CODE = 2102;

	public final static int[] dataId = new int[] { 2103, 2125, 2147, 3616, 2117, 2121, 2122, 2124 };

	public ETFSH(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// initViews must run first: applyTheme styles codeEdit, quantityEdit, nameText and maxText
		// through the fields initViews assigns.
		initViews();
		applyTheme();
	}

	@Override
	public void initRequest() {
		FRAME_ID = 3661;
		PAGE_ID = 22337;
	}

	@Override
	protected TableListAdapter createAdapter(Context ctx) {
		return new EtfListAdapter(this, getContext(), R.layout.etf_etflist_item);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		TableListAdapter adapter = (TableListAdapter) parent.getAdapter();
		// Reads the STOCK_CODE column of the tapped row, with "" as the default. Setting the text
		// fires the CodeTextWatcher added in initViews, just as typing would.
		codeEdit.setText(adapter.model.getValue(position, STOCK_CODE, ""));
	}

	private void initViews() {
		this.findViewById(R.id.btn_ok).setOnClickListener(this);
		nameText = (TextView) findViewById(R.id.etf_etflistnametext);
		maxText = (TextView) findViewById(R.id.etf_etflistmaxtext);
		quantityEdit = (EditText) findViewById(R.id.etf_etflistquantityedit);
		codeEdit = (EditText) findViewById(R.id.etf_etflistcodeedit);
		codeEdit.addTextChangedListener(new CodeTextWatcher(this));
		// Both edit fields are bound to the same helper, which onClick, onBackground and onRemove
		// later use to hide, background and release it.
		tradeHelper = new HexinKeyboard(getContext());
		HexinKeyboard.InputBinding codeField = new HexinKeyboard.InputBinding(codeEdit, 0);
		tradeHelper.addBinding(codeField);
		HexinKeyboard.InputBinding quantityField = new HexinKeyboard.InputBinding(quantityEdit, 3);
		tradeHelper.addBinding(quantityField);
	}

	private void applyTheme() {
		int bgColor = ThemeManager.getColor(getContext(), R.color.global_bg);
		int textColor = ThemeManager.getColor(getContext(), R.color.text_dark_color);
		int hintColor = ThemeManager.getColor(getContext(), R.color.text_light_color);
		int line1Color = ThemeManager.getColor(getContext(), R.color.hxui_listview_divide_color);
		int redColor = ThemeManager.getColor(getContext(), R.color.red);
		this.findViewById(R.id.btn_ok).setBackgroundResource(
				ThemeManager.getDrawableRes(getContext(), R.drawable.red_chicang_btn_bg));
		this.findViewById(R.id.btn_ok_layout).setBackgroundResource(
				ThemeManager.getDrawableRes(getContext(), R.drawable.base_page_bg));
		codeEdit.setTextColor(textColor);
		codeEdit.setHintTextColor(hintColor);
		quantityEdit.setTextColor(textColor);
		quantityEdit.setHintTextColor(hintColor);
		nameText.setTextColor(textColor);
		maxText.setTextColor(redColor);
		this.findViewById(R.id.hangqing_codebottomline).setBackgroundColor(line1Color);
		this.findViewById(R.id.etf_etflistmaxline).setBackgroundColor(line1Color);
		this.findViewById(R.id.btn_divider1).setBackgroundColor(bgColor);
		this.findViewById(R.id.etf_etflistquantitycommittopline).setBackgroundColor(bgColor);
		this.findViewById(R.id.etf_etflistquantitycommitbottomline).setBackgroundColor(bgColor);
		this.findViewById(R.id.btn_divider2).setBackgroundColor(bgColor);
		this.findViewById(R.id.etf_error_divider1).setBackgroundColor(bgColor);
		this.findViewById(R.id.etf_error_divider2).setBackgroundColor(bgColor);
		this.findViewById(R.id.etf_error_divider3).setBackgroundColor(bgColor);
		((TextView) findViewById(R.id.etf_etflistcodelabel)).setTextColor(textColor);
		((TextView) findViewById(R.id.etf_etflistnamelabel)).setTextColor(textColor);
		((TextView) findViewById(R.id.etf_etflistquantitylabel)).setTextColor(textColor);
		((TextView) findViewById(R.id.etf_etflistmaxlabel)).setTextColor(textColor);
		((TextView) findViewById(R.id.etf_etflistreminderlabel)).setTextColor(textColor);
		((TextView) findViewById(R.id.etf_errorlabel1)).setTextColor(textColor);
		((TextView) findViewById(R.id.etf_errorlabel2)).setTextColor(textColor);
		((TextView) findViewById(R.id.etf_errorlabel3)).setTextColor(textColor);
		((TextView) findViewById(R.id.etf_errorlabel4)).setTextColor(textColor);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_ok) {
			// Focus is cleared before the fields are read and checked. Each failed check shows a
			// prompt, moves focus to the empty field and stops, so the code is checked before the
			// quantity.
			clearFocus();
			String code = codeEdit.getText().toString();
			if (code == null || "".equals(code)) {
				DialogHelper.showMessage(getContext(), "请输入基金代码!");
				codeEdit.requestFocus();
				return;
			}
			String quantity = quantityEdit.getText().toString();
			if (quantity == null || "".equals(quantity)) {
				DialogHelper.showMessage(getContext(), "请输入赎回数量!");
				quantityEdit.requestFocus();
				return;
			}
			// The quantity is passed on as raw text; checkQuantity only adds a note to the dialog
			// message and does not block the request.
			showRedeemConfirm(nameText.getText().toString(), codeEdit.getText().toString(), quantity);
			tradeHelper.hideKeyboard();
		}
	}

	private void showRedeemConfirm(String fundName, String fundCode, String buyCount) {
		StringBuffer sbTip = new StringBuffer().append("\n1.基金代码：" + fundCode).append("\n2.基金名称：" + fundName)
				.append("\n3.赎回数量：" + buyCount + this.checkQuantity(buyCount, "赎回") + "\n是否确认以上赎回委托");

		new DialogHelper.Builder(getContext()).setTitle("网上赎回").setMessage(sbTip)
				.setPositiveListener(new RedeemConfirmListener(this, fundCode, buyCount, 22329)).create().show();
	}

	/**
	 * 委托相关的数量计算
	 */
	private String checkQuantity(String buyCount, String des) {
		StringBuffer sb = new StringBuffer("");
		try {
			int count = Integer.parseInt(buyCount);
			if (count > maxQuantity) {
				sb.append("（超过可" + des + "数量）");
			} else {
				int unit = 1;
				if (count % unit != 0) {
					sb.append("（非最小" + des + "单位整数倍）");
				}
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return sb.toString();
	}

	@Override
	public void handleCtrlDataReply(StuffCtrlMessage data) {
		if (data != null) {
			// A missing name shows as blank rather than the text "null".
			String name = data.getCtrlContent(2103);
			if (name == null)
				name = "";
			nameText.setText(name);
			String max = data.getCtrlContent(4086);
			// "1200.5" sets the limit to 1200.5, while null or "" resets it to 0. If parsing
			// fails, the previous limit stays, but the raw text is still displayed.
			if (max != null && !max.equals("")) {
				try {
					maxQuantity = Double.parseDouble(max);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			} else {
				maxQuantity = 0;
			}
			maxText.setText(max == null ? "" : max);
		}
	}

	@Override
	public boolean handleTextDataReply(StuffTableMessage message) {
		boolean handle = false;
		// Returns true only for id 3004, so every other message is reported as not handled here.
		switch (message.getId()) {
		case 3004:
			handle = true;
			AlertDialog dialog = new AlertDialog.Builder(getContext())
					.setTitle(getResources().getString(R.string.button_cancel))
					.setMessage(message.getContent())
					.setPositiveButton(getResources().getString(R.string.alert_dialog_ok),
							new EtfDismissClickListener(this)).create();

			// The dismiss listener is attached to the dialog itself, so it runs however the dialog
			// closes, not only through the positive button.
			dialog.setOnDismissListener(new EtfDialogDismissListener(this));
			dialog.show();
			break;
		default:
			break;
		}
		return handle;
	}

	@Override
	public void onBackground() {
		// Dropping focus and telling the helper the page is in the background comes before any
		// keyboard state is kept.
		clearFocus();
		tradeHelper.onPageBackground();
	}

	@Override
	public void onForeground() {

	}

	@Override
	public void onRemove() {
		// The parent's cleanup runs first. The helper is then released and its reference dropped,
		// so no method that uses tradeHelper may run after this.
		super.onRemove();
		tradeHelper.release();
		tradeHelper = null;
	}
}
