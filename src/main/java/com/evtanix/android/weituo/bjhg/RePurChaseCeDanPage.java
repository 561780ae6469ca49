/*
 * Lists repurchase records that can still be cancelled, pages them from the middleware, and lets
 * the user cancel one through a confirmation dialog. Each list request fills a two-control
 * template with a start index and a row count. A scroll past the loaded window (model.startRow to
 * startRow + rowCount) makes judgeNeedRequest send a new window from getRequestText. A tapped row
 * opens a CancelDialogTask, and confirming sends reqctrl 5113 with that row's 2102 and 2135
 * values. Text replies arrive in onResponse and are shown in a detail dialog.
 */
package com.evtanix.android.weituo.bjhg;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;

import com.evtanix.android.weituo.base.WeiTuoQueryComponentBase;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.HexinApplication;

import unnamed.AppConfig;
import unnamed.DetailDialogTask;
import unnamed.CancelDialogTask;
import unnamed.StuffStruct;
import unnamed.StuffTableMessage;

/**
 * 预约购回撤单查询
 */
public class RePurChaseCeDanPage extends WeiTuoQueryComponentBase implements RePurchaseList.Listener
{
	/** 参数模板 */
	private static String queryTemplate = "ctrlcount=2\nctrlid_0=36694\nctrlvalue_0=%s\nctrlid_1=36695\nctrlvalue_1=%s";
	/** 简要信息 */
	private String detailText;
	/** 确认文本*/
	private String confirmText;

	/**刷新数据 */
	public static void refreshData(RePurChaseCeDanPage page)
	{
		// The page must not be null; a refresh re-requests 20 rows from the first visible
		// position.
		page.requestVisibleRange();
	}

	public RePurChaseCeDanPage(Context context)
	{
		super(context);
	}

	public RePurChaseCeDanPage(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	/**
	 * 初始化请求id
	 */
	@Override
	protected void onFinishInflate()
	{
		// The ids are set first so they are already in place when super.onFinishInflate runs.
		initRequestIds();
		super.onFinishInflate();
	}

	/**
	 * 初始化请求id
	 */
	private void initRequestIds()
	{
		this.frameId = 2975;
		this.pageId = 2038;
	}

	@Override
	public void notifySelectStock(int selectStockId){}

	@Override
	public void notifyDialogClick(boolean isConfirm, int item)
	{
		// Here item is the absolute list position that onItemClick passed on, so subtracting
		// model.startRow gives the row inside the loaded window; a cancel reply leaves nothing to
		// send.
		if (isConfirm)
		{
			StringBuffer sb = new StringBuffer();
			sb.append("\r\nreqctrl=5113").append("\r\nctrlcount=2").append(
					"\r\nctrlid_0=2102").append("\r\nctrlvalue_0=").append(
					model.getValueById(item - model.startRow, 2102));
			sb.append("\r\nctrlid_1=2135").append("\r\nctrlvalue_1=").append(
					model.getValueById(item - model.startRow, 2135));
			MiddlewareProxy.request(this.frameId, this.pageId, getInstanceId(), sb
					.toString());
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id)
	{
		// The dialog opens only for positions inside the loaded window: with startRow 20 and
		// rowCount 20, positions 20 to 39 qualify and 40 does not.
		detailText = buildDetailText(position - model.startRow);
		if (model != null && position >= model.startRow && position < (model.startRow + model.rowCount))
		{
			confirmText = "您是否确认撤消预约购回该产品?";
			// The raw position is passed on; notifyDialogClick converts it to a window row itself.
			showDialog("撤单确认", detailText, confirmText, position);
		}

	}

	/**构建详细信息的*/
	private String buildDetailText(int position)
	{
		// Any exception from the column lookups is swallowed, so the caller gets null instead of
		// text.
		String showStr = null;
		try
		{
			if (model != null)
				showStr = "1.产品代码:  " + model.getValueById(position, 2102) + "\n2.产品名称:  "
						+ model.getValueById(position, 2103) + "\n3.合同编号:  "
						+ model.getValueById(position, 2135);
		}
		catch (Exception e)
		{

		}
		return showStr;
	}

	@Override
	protected void onResponse(StuffTableMessage msg)
	{
		showDetailDialog(msg.getCaption(), msg.getContent());
	}

	public void showDetailDialog(String menuName, String detailText)
	{
		// View.post runs the dialog task on the UI thread, so callers on other threads can use
		// this method.
		post(new DetailDialogTask(this, menuName, detailText));
	}

	public void showDialog(String menuName, String detailText,
			String confirmText, int item)
	{
		post(new CancelDialogTask(this, menuName, detailText, item));
	}

	/**请求帮助信息 */
	@Override
	public void requestHelp(StuffStruct data)
	{}

	/**
	 * 从第一个可见项开始请求数据
	 */
	private void requestVisibleRange()
	{

		// With no model loaded the request starts at row 0; the size is always 20.
		int startIndex = 0;
		if (model != null)
		{
			startIndex = listView.getFirstVisiblePosition();
		}
		requestPage(startIndex, 20);
	}

	/**
	 * 判断是否需要请求数据：可见项超出已加载的范围时重新请求
	 */
	@Override
	protected void judgeNeedRequest()
	{
		if (model != null)
		{
			super.judgeNeedRequest();
			int first = listView.getFirstVisiblePosition();
			int last = listView.getLastVisiblePosition();
			// 如果滚出了已加载的数据范围，则请求数据
			if (first < model.startRow
					|| (last >= model.startRow + model.rowCount && model.rowCount > 0))
			{
				MiddlewareProxy.request(frameId, pageId, getInstanceId(),
						getRequestText());
			}
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.evtanix.android.weituo.base.WeiTuoQueryComponentBase#getRequestText()
	 */
	@Override
	protected String getRequestText()
	{
		int startIndex = 0;
		int pageSize = 20;
		if (model != null && model.rowCount > 0)
		{
			int start = listView.getFirstVisiblePosition();
			int end = listView.getLastVisiblePosition();
			// The request starts 8 rows above the first visible row and asks for at most 20 rows, or as many as reach the last visible row.
			// First 30 and last 37 give start 22 and size min(23, 20) = 20. First 3 and last 6
			// give start 0 and size 19.
			startIndex = Math.max(start - 8, 0); // 前8条
			pageSize = Math.max(Math.min((end - start + 16), 20), end - startIndex + 1);
		}

		HexinApplication htmain = (HexinApplication) getContext()
				.getApplicationContext();
		AppConfig appConfig = htmain.getAppConfig();
		// A saved position other than -1 replaces the computed start, but the computed page size
		// is kept.
		if (appConfig != null && appConfig.savedPosition != -1)
		{
			startIndex = appConfig.savedPosition;
		}
		return String.format(queryTemplate, startIndex, pageSize);
	}

	/**
	 * 请求网络数据获取指定位置的数据
	 * 
	 * @param startIndex
	 * @param pageSize
	 */
	private void requestPage(int startIndex, int pageSize)
	{
		// Negative arguments are clamped: the start to 0 and the size to 20.
		if (startIndex < 0) startIndex = 0;
		if (pageSize < 0) pageSize = 20;
		String content = String.format(queryTemplate, startIndex, pageSize);
		MiddlewareProxy.request(frameId, pageId, getInstanceId(), content);
	}

	@Override
	public void request()
	{
		requestVisibleRange();
	}
}
