/*
 * Shows reservations for early repurchase and sends a request for a tapped one. request() loads
 * the list from ids 2981/2005 with no parameter text. A tap builds a six-field summary of the row
 * and posts an OrderDialogTask. Confirming sends reqctrl 5113 with the row's 2102, 2141 and 2130
 * columns as controls 2102, 36672 and 36673. Any text reply is shown as a toast.
 */
package com.evtanix.android.weituo.bjhg;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.weituo.base.WeiTuoQueryComponentBase;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.R;

import unnamed.ToastHelper;
import unnamed.OrderDialogTask;
import unnamed.StuffStruct;
import unnamed.StuffTableMessage;

/**
 * 预约提前购回页面
 */
public class RePurChaseOrderPage extends WeiTuoQueryComponentBase implements RePurchaseList.Listener
{
	/** 简要信息 */
	private String detailText;
	/** 确认文本*/
	private String confirmText;

	public RePurChaseOrderPage(Context context)
	{
		super(context);
	}

	public RePurChaseOrderPage(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	/**
	 * 初始化请求id
	 */
	@Override
	protected void onFinishInflate()
	{
		initRequestIds();
		super.onFinishInflate();
	}

	/**
	 * 初始化请求id
	 */
	private void initRequestIds()
	{
		// The ids must be set before super.onFinishInflate, which onFinishInflate guarantees.
		this.frameId = 2981;
		this.pageId = 2005;
	}

	/**
	 * 初始化主题颜色
	 */
	@Override
	protected void initTheme()
	{
		// The base theme is applied first so this orange color is not overwritten.
		super.initTheme();
		((TextView) findViewById(R.id.text_rezhaoqi)).setTextColor(ThemeManager
				.getColor(getContext(), R.color.orange_ff8c00));
	}

	@Override
	public void notifySelectStock(int selectStockId){}

	@Override
	public void notifyDialogClick(boolean isConfirm, int item)
	{
		if (isConfirm)
		{
			StringBuffer sb = new StringBuffer();
			// Unlike the cancel page, item is already relative to the loaded window, so it indexes
			// the model directly.
			sb.append("\r\nreqctrl=5113").append("\r\nctrlcount=3").append(
					"\r\nctrlid_0=2102").append("\r\nctrlvalue_0=").append(
					model.getValueById(item, 2102));
			sb.append("\r\nctrlid_1=36672").append("\r\nctrlvalue_1=").append(
					model.getValueById(item, 2141));
			sb.append("\r\nctrlid_2=36673").append("\r\nctrlvalue_2=").append(
					model.getValueById(item, 2130));
			MiddlewareProxy.request(this.frameId, this.pageId, getInstanceId(), sb
					.toString());
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id)
	{
		// With no model the row is -1, and buildDetailText returns null without touching the
		// model.
		int row = model == null ? -1 : position - model.startRow;
		detailText = buildDetailText(row);
		// Only positions inside the loaded window open the dialog; the window-relative row is what
		// is handed on.
		if (model != null && position >= model.startRow && position < (model.startRow + model.rowCount))
		{
			confirmText = "您是否确认撤消预约购回该产品?";
			showDialog("预约提前购回确认", detailText, getContext(), confirmText,
					row);
		}

	}

	/**构建详细信息的*/
	private String buildDetailText(int position)
	{
		// If any of the six column lookups throws, the summary comes back null.
		String showStr = null;
		try
		{
			if (model != null)
				showStr = "1.产品代码:  " + model.getValueById(position, 2102) + "\n2.产品名称:  "
						+ model.getValueById(position, 2103) + "\n3.预约日期:  "
						+ model.getValueById(position, 2141) + "\n4.购回金额:  "
						+ model.getValueById(position, 2634) + "\n5.到期年收益:  "
						+ model.getValueById(position, 2276) + "\n6.提前终止年收益率:  "
						+ model.getValueById(position, 2277);
		}
		catch (Exception e)
		{

		}
		return showStr;
	}

	public void showDialog(String menuName, String detailText, Context c,
			String confirmText, int item)
	{
		post(new OrderDialogTask(this, menuName, detailText, item));
	}


	@Override
	protected void onResponse(StuffTableMessage msg)
	{
		detailText = msg.getContent();
		// The toast shows for 2000 ms with the server's message text.
		ToastHelper.makeText(getContext(),
				detailText, 2000, 0).show();
	}

	/**功能的请求数据转发 */
	@Override
	public void request()
	{
		// A null content string asks for the page's data with no paging controls.
		MiddlewareProxy.request(this.frameId, this.pageId, getInstanceId(), null);
	}

	/**请求帮助信息 */
	@Override
	public void requestHelp(StuffStruct data)
	{}
}
