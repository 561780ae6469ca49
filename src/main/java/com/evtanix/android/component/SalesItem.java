/*
 * Row view for a branch list that shows either an AddSales.SaleModel or a YybInfo name in its
 * sale_name text, keeping whichever was set last in one shared model field.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.plat.android.R;

import unnamed.YybInfo;

/**
 * SalesItem
 * 营业部列表项
 */
public class SalesItem extends LinearLayout {

	/**
	 * Holds only the last model set. Calling the getter for the other type throws
	 * ClassCastException, while a null model makes either getter return null.
	 */
	private Object model;

	public SalesItem(Context context) {
		super(context);

	}

	public SalesItem(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	/**
	 * @return the saleItemModel
	 */
	public AddSales.SaleModel getSaleItemModel() {
		return (AddSales.SaleModel) model;
	}

	public YybInfo getWeituoUserinfoModel() {
		return (YybInfo) model;
	}

	/**
	 * @param saleItemModel the saleItemModel to set
	 */
	public void setSaleItemModel(AddSales.SaleModel saleItemModel) {
		this.model = saleItemModel;
		// A null model is stored but leaves the displayed name and color as they were; the YybInfo
		// setter behaves the same way.
		if (this.model != null && this.model instanceof AddSales.SaleModel) {
			AddSales.SaleModel item = (AddSales.SaleModel) model;
			TextView textView = (TextView) findViewById(R.id.sale_name);
			int titleTextColor = ThemeManager.getColor(getContext(),
					R.color.black);
			textView.setTextColor(titleTextColor);
			textView.setText(item.getName());
		}
	}


	public void setWeituoUserinfoModel(YybInfo weituoUserinfo) {
		this.model = weituoUserinfo;
		if (this.model != null && this.model instanceof YybInfo) {
			YybInfo item = (YybInfo) model;
			TextView textView = (TextView) findViewById(R.id.sale_name);
			int titleTextColor = ThemeManager.getColor(getContext(),
					R.color.black);
			textView.setTextColor(titleTextColor);
			textView.setText(item.name);
		}
	}
}
