/*
 * Queries repurchase history over a date range chosen in the date view. When both dates are today,
 * requests go to the fixed ids 2984/2008 with only start and count. Otherwise they go to
 * functionId/requestId with the date controls appended. parseRuntimeParam picks those ids and the
 * title from the menu entry, and they stay -1 until it matches one. dateRangeValid and dateParams
 * are set by request() and requestByDateRange, then read by getRequestText and judgeNeedRequest
 * when the user scrolls, so one of those two must run first.
 */
package com.evtanix.android.weituo.bjhg;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MenuItem;

import com.evtanix.android.view.base.MenuListViewWeituo;
import com.evtanix.android.weituo.base.WeiTuoQueryComponentBaseDate;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.R;

import unnamed.AppConfig;
import unnamed.ComponentLifecycle;
import unnamed.TitleStruct;
import unnamed.RuntimeParam;
import unnamed.StuffTableMessage;

/**
 * 购回历史委托查询
 */
public class RePurChaseLSWeiTuoPage extends WeiTuoQueryComponentBaseDate
		implements ComponentLifecycle
{
	/**
	 * These two fragments add the begin date (3619) and the end date (3620) as controls 2 and 3
	 * after the two paging controls.
	 */
	public static final String BUTTON_REQUEST_1 = "\nctrlid_2=3619\nctrlvalue_2=";
	public static final String BUTTON_REQUEST_2 = "\nctrlid_3=3620\nctrlvalue_3=";
	/** 参数模板 */
	private static String queryTemplate = "ctrlcount=2\nctrlid_0=36694\nctrlvalue_0=%s\nctrlid_1=36695\nctrlvalue_1=%s";
	/**
	 * The template declares four controls but holds only two, because the other two always come
	 * from dateParams.
	 */
	private static String queryTemplateExtended = "ctrlcount=4\nctrlid_0=36694\nctrlvalue_0=%s\nctrlid_1=36695\nctrlvalue_1=%s";

	private int functionId = -1;
	private int requestId = -1;

	/**
	 * This is true only when both the begin and end dates are today; it picks both the request ids
	 * and the template.
	 */
	private Boolean dateRangeValid = false;
	StringBuffer dateParams = null;

	public RePurChaseLSWeiTuoPage(Context context)
	{
		super(context);
	}

	public RePurChaseLSWeiTuoPage(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	public void request()
	{
		// The dates are read only after setQueryTime(7) has been applied, so they reflect that
		// setting.
		queryDateView.setQueryTime(7);
		String startDate = queryDateView.getBeginTime();
		String endDate = queryDateView.getEndTime();

		// dateParams is rebuilt on every call and kept, so later scroll requests reuse these
		// dates.
		dateParams = new StringBuffer(BUTTON_REQUEST_1);
		dateParams.append(startDate).append(BUTTON_REQUEST_2).append(endDate);

		if (isToday(startDate) && isToday(endDate))
		{
			dateRangeValid = true;
		}
		else
		{
			dateRangeValid = false;
		}
		// The first page is always rows 0 to 8, whichever path is taken.
		requestWithParams(0, 8, dateParams.toString());
	}


	@Override
	protected void onResponse(StuffTableMessage msg)
	{

	}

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
				// Scroll paging uses the same ids as the first request of the current date range,
				// so the pages stay in one result set.
				if (dateRangeValid)
				{
					MiddlewareProxy.request(2984, 2008, getInstanceId(),
							getRequestText());
				}
				else
				{
					MiddlewareProxy.request(functionId, requestId,
							getInstanceId(), getRequestText());
				}
			}
		}
	}

	/**
	 * 获取请求字符串
	 */
	protected String getRequestText()
	{
		int startIndex = 0;
		int pageSize = 20;
		if (model != null && model.rowCount > 0)
		{
			int start = listView.getFirstVisiblePosition();
			int end = listView.getLastVisiblePosition();
			startIndex = Math.max(start - 8, 0); // 前8条
			// The visible span can win over the 20-row cap: with first 40 and last 70 the start is
			// 32 and the size is max(min(46, 20), 39) = 39.
			pageSize = Math.max(Math.min((end - start + 16), 20), end - startIndex + 1);
		}
		HexinApplication htmain = (HexinApplication) getContext()
				.getApplicationContext();
		AppConfig appConfig = htmain.getAppConfig();
		if (appConfig != null && appConfig.savedPosition != -1)
		{
			startIndex = appConfig.savedPosition;
		}

		if (dateRangeValid)
		{
			return String.format(queryTemplate, startIndex, pageSize);
		}
		else
		{
			// This relies on dateParams from the last non-today request.
			return String.format(queryTemplateExtended, startIndex, pageSize)
					+ dateParams;
		}

	}

	/**
	 * 按指定位置和条数请求数据
	 * 
	 * @param startIndex
	 * @param pageSize
	 */
	private void requestWithParams(int startIndex, int pageSize,
			String requestParams)
	{
		if (startIndex < 0)
		{
			startIndex = 0;
		}
		if (pageSize < 0)
		{
			pageSize = 20;
		}

		// The flag, not the requestParams argument, chooses the path, so the argument is ignored
		// on the today path.
		if (dateRangeValid)
		{
			String content = String
					.format(queryTemplate, startIndex, pageSize);
			MiddlewareProxy.request(2984, 2008, getInstanceId(), content);
		}
		else
		{
			String content = String.format(queryTemplateExtended, startIndex,
					pageSize)
					+ requestParams;
			MiddlewareProxy.request(functionId, requestId, getInstanceId(),
					content);
		}
	}

	@Override
	public void parseRuntimeParam(RuntimeParam param)
	{
		if (param != null)
		{
			// Value type 5 means the value is a menu item. Only frame ids 2977 and 3054 set ids;
			// any other leaves them unchanged.
			if (param.getValueType() == 5)
			{
				MenuListViewWeituo.MenuItem menuItem = (MenuListViewWeituo.MenuItem) param.getValue();
				switch (menuItem.frameId)
				{
					case 2977:
					{
						functionId = 2977;
						requestId = 2040;
						break;
					}
					case 3054:
					{
						functionId = 3054;
						requestId = 2047;
						break;
					}
				}
			}
		}
	}

	@Override
	public TitleStruct getTitleStruct()
	{
		TitleStruct ts = new TitleStruct();
		// For a functionId other than the two known ones, the TitleStruct comes back with no title
		// set.
		if (functionId == 2977)
		{
			ts.setTitle(getContext().getResources().getString(
					R.string.re_purchase_ls_title));
		}
		else if (functionId == 3054)
		{
			ts.setTitle(getContext().getResources().getString(
					R.string.re_purchase_wfx_ls_title));
		}
		return ts;
	}

	@Override
	public boolean getBottomVisiable()
	{
		return false;
	}

	@Override
	public boolean onMenuItemSelected(MenuItem menuItem)
	{
		return false;
	}

	@Override
	public void onComponentContainerForeground()
	{
	}

	@Override
	public void onComponentContainerBackground()
	{
	}

	@Override
	public void onComponentContainerRemove()
	{
	}

	@Override
	protected void requestByDateRange(String startDate, String endDate)
	{
		// The flag is recomputed for the new dates. Only the non-today branch replaces dateParams;
		// the today branch leaves the old dates in place.
		dateRangeValid = isToday(startDate) && isToday(endDate);
		if (dateRangeValid)
		{
			MiddlewareProxy.request(2984, 2008, getInstanceId(), String.format(queryTemplate, 0, 8));
		}
		else
		{
			StringBuffer items = new StringBuffer(String.format(
					queryTemplateExtended, 0, 8));
			dateParams = new StringBuffer(BUTTON_REQUEST_1);
			dateParams.append(startDate).append(BUTTON_REQUEST_2).append(
					endDate);
			items.append(dateParams);

			MiddlewareProxy.request(functionId, requestId, getInstanceId(),
					items.toString());
		}
	}
}
