/*
 * Lists overdue repurchase records from ids 2973/2009, loading rows 0 to 8 first and then paging
 * as the user scrolls. judgeNeedRequest compares the visible rows with the loaded window, and
 * getRequestText sizes the next window around them. A saved position in AppConfig overrides the
 * computed start. Text replies are shown as toasts.
 */
package com.evtanix.android.weituo.bjhg;

import android.content.Context;
import android.util.AttributeSet;

import com.evtanix.android.weituo.base.WeiTuoQueryComponentBase;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.HexinApplication;

import unnamed.AppConfig;
import unnamed.ToastHelper;
import unnamed.StuffTableMessage;

public class RePurChaseOverduePage extends WeiTuoQueryComponentBase
{
	/** 参数模板 */
	private static String queryTemplate = "ctrlcount=2\nctrlid_0=36694\nctrlvalue_0=%s\nctrlid_1=36695\nctrlvalue_1=%s";
	/** 简要信息 */
	private String detailText;

	public RePurChaseOverduePage(Context context)
	{
		super(context);
	}

	public RePurChaseOverduePage(Context context, AttributeSet attrs)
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
		this.frameId = 2973;
		this.pageId = 2009;
	}

	@Override
	protected void onResponse(StuffTableMessage msg)
	{
		detailText = msg.getContent();
		ToastHelper.makeText(getContext(),
				detailText, 2000, 0).show();
	}

	/**功能的请求数据转发 */
	@Override
	public void request()
	{
		// The first load always asks for 8 rows from index 0, before any model exists.
		int pageSize = 8;
		String content = String.format(queryTemplate, 0, pageSize);
		MiddlewareProxy.request(frameId, pageId, getInstanceId(), content);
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
			// With first 5 and last 12 visible, the start clamps to 0 and the size is max(min(23,
			// 20), 13) = 20.
			startIndex = Math.max(start - 8, 0); // 前8条
			pageSize = Math.max(Math.min((end - start + 16), 20), end - startIndex + 1);
		}

		HexinApplication htmain = (HexinApplication) getContext()
				.getApplicationContext();
		AppConfig appConfig = htmain.getAppConfig();
		// A saved position other than -1 replaces the start but keeps the computed size.
		if (appConfig != null && appConfig.savedPosition != -1)
		{
			startIndex = appConfig.savedPosition;
		}
		return String.format(queryTemplate, startIndex, pageSize);
	}

}
