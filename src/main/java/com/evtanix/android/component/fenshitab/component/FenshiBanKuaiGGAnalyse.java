/*
 * Shows a sector analysis web page for a stock whose code starts with "885". Each time it comes to
 * the foreground it builds a lookup URL from the stock code and schedules a
 * BanKuaiAnalyseFetchTask with zero delay, cancelling any task still pending. The fetch task and
 * BanKuaiAnalyseHandler reach the private error-page loader, JSON parser and handler through
 * static bridge methods. A stock that fails the check loads the error page at once. onActivity and
 * onRemove cancel the task and drop handler messages with what 1, and onRemove also destroys the
 * browser.
 */
package com.evtanix.android.component.fenshitab.component;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.evtanix.android.component.TabCommonBrowserLayout;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.R;
import unnamed.RuntimeParam;
import unnamed.StockRowData;
import unnamed.TaskScheduler;
import unnamed.TipToast;
import unnamed.BanKuaiAnalyseHandler;
import unnamed.BanKuaiAnalyseFetchTask;

/**
 * 板块个股分析的网页组件
 *
 */
public class FenshiBanKuaiGGAnalyse extends TabCommonBrowserLayout {
	private StockRowData stock;
	/**
	 * At most one fetch scheduled by this component is pending, because every new schedule,
	 * onActivity and onRemove cancel this future first.
	 */
	private ScheduledFuture<?> refreshTask = null;
	private Handler handler = new BanKuaiAnalyseHandler(this);

	/**
	 * 页面是否已被移除
	 */
	private boolean destroyed = false;

	public FenshiBanKuaiGGAnalyse(Context context) {
		super(context);
	}

	public FenshiBanKuaiGGAnalyse(Context context, AttributeSet attrs) {
		super(context, attrs);
		destroyed = false;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
	}



	/**
	 * Codes outside the "885" prefix, empty codes and a null stock all lead to the error page.
	 */
	private boolean isValidStock(StockRowData stock) {
		return stock != null
				&& stock.stockCode != null
				&& !"".equals(stock.stockCode)
				&& stock.stockCode.startsWith("885");
	}

	/**
	 *
	 * 从服务器获取分析页面的地址
	 *
	 */
	public void jumpByUrlFromServer() {
		if (isValidStock(stock)) {
			String fullBkUrl = String.format(
					getContext().getResources().getString(
							R.string.fenshi_bankuaijb_analyse_url), stock.stockCode);
			BanKuaiAnalyseFetchTask runnable = new BanKuaiAnalyseFetchTask(this,
					fullBkUrl);
			// The cancel passes true, so a fetch that is already running is interrupted before the
			// next one is scheduled.
			TaskScheduler.cancel(refreshTask, true);
			refreshTask = TaskScheduler.getExecutor().schedule(
					runnable, 0, TimeUnit.SECONDS);
		} else {
			loadErrorPage();
		}
	}

	public static void loadErrorPage(FenshiBanKuaiGGAnalyse page) {
		page.loadErrorPage();
	}

	public static String parseUrlFromJson(FenshiBanKuaiGGAnalyse page, String value) {
		return page.parseUrlFromJson(value);
	}

	public static Handler getHandler(FenshiBanKuaiGGAnalyse page) {
		return page.handler;
	}

	private void loadErrorPage() {

		// Skipped while a refresh is showing.
		if (!isRefreshIng()) {
			String url = getErrorUrl();

			loadUrl(url);
		}
	}

	/**
	 * A URL is produced only when "success" is "true", "message" is "ok" and "data" is a string
	 * holding a JSON array; the URL comes from the first element's "url". Any other shape,
	 * including an empty array, which throws, shows the error toast and returns null.
	 */
	private String parseUrlFromJson(String value) {
		String url = null;
		if (value != null) {
			try {
				JSONObject jsonObject = new JSONObject(value);
				String success = jsonObject.getString("success");
				String message = jsonObject.getString("message");
				if ("true".equals(success) && "ok".equals(message)) {

					JSONArray jsonArray = new JSONArray(jsonObject
							.getString("data"));
					JSONObject first = jsonArray.getJSONObject(0);
					if (first != null) {
						url = first.getString("url");
					} else {
						TipToast.makeText(getContext(),
								getResources().getString(R.string.error_data),
								2000, 3).show();
					}

				} else {
					TipToast.makeText(getContext(),
							getResources().getString(R.string.error_data),
							2000, 3).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
				TipToast.makeText(getContext(),
						getResources().getString(R.string.error_data), 2000, 3)
						.show();
			}

		}
		return url;
	}

	@Override
	public void parseRuntimeParam(RuntimeParam param) {
		// Only value types 1 and 21 set the stock; a blank name is replaced by the code, so a
		// stock "C" with no name is shown as "C".
		int type = param.getValueType();
		if (type == 1
				|| type == 21) {
			this.stock = (StockRowData) param.getValue();

			if (this.stock!=null&&!TextUtils.isEmpty(this.stock.stockCode)){
				if (TextUtils.isEmpty(this.stock.stockName)) {
					stock.stockName = this.stock.stockCode;
				}
			}
		}
	}

	@Override
	public void onPageFinishInflate() {

	}

	

	@Override
	public int OnNotifyProcess(String url) {
		return 0;
	}

	@Override
	public void onBackground() {
		// Only stops the refresh indicator; a fetch that is already scheduled is left running.
		if (isRefreshIng()) {
			stopRefresh();
		}
	}

	@Override
	public void onForeground() {
		// Fetches again on every return to the foreground.
		jumpByUrlFromServer();
	}

	@Override
	public void onRemove() {

		// Cancels before setting the flag and dropping messages, and the browser is destroyed and
		// then set to null last.
		TaskScheduler.cancel(refreshTask, true);

		// 被销毁时，将标记置为true.
		destroyed = true;
		handler.removeMessages(1);
		if (browser != null) {
			browser.destroy();
		}
		browser = null;
	}

	@Override
	public void onActivity() {
		TaskScheduler.cancel(refreshTask, true);
		
		if (handler != null) {
			handler.removeMessages(1);
		}
	}

	@Override
	public void lock() {

	}

	@Override
	public void unlock() {

	}

	@Override
	public void notifyShowProgressBar() {
		// The progress callbacks change the refresh state only when it actually changes, so
		// repeated calls have no further effect.
		if (!isRefreshIng()) {
			setRefreshIng();
		}
	}

	@Override
	public void notifyDismissProgressBar() {
		if (isRefreshIng()) {
			stopRefresh();
		}
	}

}
