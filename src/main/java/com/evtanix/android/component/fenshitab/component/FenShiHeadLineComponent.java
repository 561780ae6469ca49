/*
 * Shows the header of the intraday tab for one stock: it requests a data table for that stock
 * through MiddlewareProxy, turns each table it receives into FenShiHeadLineData and passes it to
 * the FenShiHeadLineView found at inflate. parseRuntimeParam sets the stock and pageType, so it
 * must run before request or requestNow, because both read the stock and getRequestPageId picks
 * the request page from pageType. Each accepted reply also yields a stock name, which a posted
 * StockNameUpdater writes into the navigation bar only while that bar shows an empty name or "--".
 * Each request takes an instance id from InstanceIdAllocator, and onRemove releases the ids held
 * for this component.
 */
package com.evtanix.android.component.fenshitab.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.component.AnimationLabelNaviBar;
import com.evtanix.android.component.curve.view.CurveColorView;
import com.evtanix.android.component.fenshitab.view.FenShiHeadLineView;
import com.evtanix.android.component.v14.GGBasePage;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.mobile.StuffTableStruct;

import unnamed.FenShiHeadLineData;
import unnamed.Action;
import unnamed.StuffStruct;
import unnamed.ComponentContainerCallback;
import unnamed.ComponentHost;
import unnamed.InstanceIdAllocator;
import unnamed.PriceDialogCallback;
import unnamed.R;
import unnamed.RuntimeParam;
import unnamed.StockRowData;
import unnamed.HeadLineClickListener;

/**
 * 分时tab的头部组件，包括了所有的分时走势的头部组件
 *
 */
public class FenShiHeadLineComponent extends LinearLayout implements ComponentContainerCallback, ComponentHost,
		GGBasePage.PriceDialogShowListener {
	/**
	 * 请求的页面类型
	 */
	private int pageType;
	/**
	 * 显示价格弹框的回调
	 */
	private PriceDialogCallback showPriceDialogListener = null;
	/**
	 * Page type read from XML; parseRuntimeParam falls back to it for every stock that is not
	 * switched to type 8, and it stays 0 when the attribute is missing or the one-argument
	 * constructor is used.
	 */
	private int defaultPageType;
	private FenShiHeadLineView headLineView;
	private CurveColorView curveTextView;
	public static final String TAG = "FenShiHeadLineComponent";
	private StockRowData stock;

	/**
	 * Holds the first value of column 148 from the latest reply received while pageType is 6, and
	 * stays null until such a reply arrives.
	 */
	private String qiquanData;
	/**
	 * 导航栏股票名称为空时，用解析出的名称补上
	 */
	class StockNameUpdater implements Runnable {
		/**
		 * Name taken from the reply that created this updater; it is applied later on the UI
		 * queue, so a newer reply may already have posted another updater.
		 */
		String stockName;

		public StockNameUpdater(String stockName) {
			this.stockName = stockName;
		}

		/**
		 * Keeps any real name already in the bar and writes only over an empty text or the "--"
		 * placeholder; it quietly does nothing if the bar or its text view cannot be found.
		 */
		@Override
		public void run() {
			TextView tvStockName = getAnimationNaviBarStockNameTextView();
			if (tvStockName != null) {
				String curStockName = tvStockName.getText().toString();
				if (TextUtils.isEmpty(curStockName) || "--".equals(curStockName)) {
					AnimationLabelNaviBar animationLabelNaviBar = getAnimationNaviBar();
					if (animationLabelNaviBar != null) {
						animationLabelNaviBar.setStockName(stockName);
					}
				}
			}
		}
	};
	/**
	 * Holds only the most recently posted updater.
	 */
	private Runnable stockNameRunnable;

	public FenShiHeadLineComponent(Context context) {
		super(context);
	}

	public FenShiHeadLineComponent(Context context, AttributeSet attrs) {
		super(context, attrs);
		readAttributes(context, attrs);
	}

	/**
	 * Only index 0 of the PanKouHangQing styleable is read; when it is absent pageType stays 0,
	 * which getRequestPageId maps to -1.
	 */
	private void readAttributes(Context context, AttributeSet attrs) {
		TypedArray array = context.obtainStyledAttributes(attrs,
				R.styleable.PanKouHangQing);
		if (array.hasValue(0)) {
			pageType = array.getInteger(0, 1);
			defaultPageType = pageType;
		}
		// The TypedArray is recycled once the value is copied into the fields, and it is not
		// touched after that.
		array.recycle();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		headLineView = (FenShiHeadLineView) findViewById(R.id.headline_content);
		// The view gets a first data object built from the current stock, which is still null
		// unless parseRuntimeParam ran before inflation.
		FenShiHeadLineData data = new FenShiHeadLineData(this.stock, pageType);
		headLineView.setFenShiHeadLineData(data);
		curveTextView = (CurveColorView) findViewById(R.id.curveTextView);

		setOnClickListener(new HeadLineClickListener(this));
	}

	@Override
	public void receive(StuffStruct result) {
		if (result instanceof StuffTableStruct) {
			StuffTableStruct data = (StuffTableStruct) result;
			FenShiHeadLineData headlineData = new FenShiHeadLineData(this.stock,
					pageType);
			boolean isFitForDisplay = headlineData.parse(data);
			if (pageType == 6) {
				String[] arr = data.getData(148);
				if(arr!= null && arr.length>0){
					qiquanData = arr[0];
				}
			}
			if (isFitForDisplay) {
				String stockName = extractStockName(data);
				postStockName(stockName);
				headLineView.setFenShiHeadLineData(headlineData);
			}
		}

	}

	private void postStockName(String stockName) {
		 if (!TextUtils.isEmpty(stockName)) {
			 stockNameRunnable = new StockNameUpdater(stockName);
			 post(stockNameRunnable);
		 }
	}

	/**
	 * Tries column 55 first and falls back to the title text before the first '-'; the values "",
	 * "--" and "null" count as missing at both steps. Example: column 55 holds "--" and the title
	 * is "ABC-XYZ", which gives "ABC". A title with no '-' gives null.
	 */
	private String extractStockName(StuffTableStruct data) {
		String stockName = null;
		 if (data != null) {
		 String[] names =
		 data.getData(55);
		 if (names != null && names.length > 0) {
		 stockName = names[0];
		 }
		 if (TextUtils.isEmpty(stockName) || "--".equals(stockName) || "null".equals(stockName)) {
		 stockName = null;
		 String title = data.getTitle();
		 if (!TextUtils.isEmpty(title)) {
		 int index = title.indexOf("-");
		 if (index != -1) {
		 stockName = title.substring(0, index);
		 }
		 }
		 if (TextUtils.isEmpty(stockName) || "--".equals(stockName) || "null".equals(stockName)) {
		 stockName = null;
		 }
		 }
		 }
		return stockName;
	}

	@Override
	public void request() {
		// Sends nothing when no stock is set or the code is empty. The body is CRLF-separated
		// key=value lines, for example "\r\nstockcode=C\r\nmarketcode=M", added to the middleware
		// buffer rather than sent at once as in requestNow.
		if (stock != null && stock.stockCode != null && !"".equals(stock.stockCode)) {
			String text = "\r\nstockcode="
					+ stock.stockCode + "\r\n"
					+ "marketcode=" + stock.marketCode;
			MiddlewareProxy.addRequestToBuffer(MiddlewareProxy.getCurrentPageId(),
					getRequestPageId(),
					getInstanceId(),
					text);
		}
	}

	/**
	 * 根据页面类型获取请求的页面ID
	 */
	private int getRequestPageId() {
		// Types 1 and 2 share one page id. Type 5, type 0 and unknown types keep -1, and the
		// request is still sent with that id.
		int result = -1;
		switch (pageType) {
			case 1:
				result = 1269;
				break;
			case 2:
				result = 1269;
				break;
			case 3:
				result = 1248;
				break;
			case 4:
				result = 1253;
				break;
			case 6:
			    result = 4003;
			    break;
			case 7:
			    result = 1402;
			    break;
			case 8:
				result = 1236;
				break;
			default:
				break;
		}
		return result;
	}

	/**
	 * Allocates on every call. When the allocator queue is full the trace is printed and -1 is
	 * returned, and the caller sends its request with it anyway.
	 */
	private int getInstanceId() {
		int instanceId = -1;
		try {
			instanceId = InstanceIdAllocator.allocate(this);
		} catch (QueueFullException e) {
			e.printStackTrace();
		}
		return instanceId;
	}

	/**
	 * 获取微信数据
	 */
	public String getWeiXinData() {
		if (headLineView != null) {
			return headLineView.getWeiXinData();
		}
		return null;
	}

	/**
	 * 获取涨跌数据
	 */
	public String[] getZhangDieData() {
		if (headLineView != null) {
			return headLineView.getZhangDieData();
		}
		return null;
	}

	@Override
	public void onPageFinishInflate() {

	}

	public int OnNotifyProcess(String url) {
		return 0;
	}

	@Override
	public void onBackground() {
	}

	@Override
	public void onForeground() {
	}

	@Override
	public void onRemove() {
		InstanceIdAllocator.release(this);
	}

	@Override
	public void onActivity() {
		// headLineView is assigned in onFinishInflate, so this needs inflation to have finished.
		headLineView.clearData();
	}

	@Override
	public void lock() {
	}

	@Override
	public void unlock() {

	}

	/**
	 * 跳转到个股日记
	 */
	public void gotoStockDiary() {
		// 登陆判断
		if (MiddlewareProxy.isUserInfoTemp()) {
			// Temporary users are sent to login and do not get the diary jump.
			MiddlewareProxy.gotoLoginActivity();
		} else {
			if (stock != null) {
				// The stock code and name are put into the stock_diary_jump template and passed to
				// frame 2804 as a type-19 runtime parameter.
				int frameId = 2804;
				Action stJump = new Action(1, frameId);
				String json = String.format(getResources().getString(
						R.string.stock_diary_jump), stock.stockCode, stock.stockName);
				RuntimeParam param = new RuntimeParam(19,
						json);
				stJump.setParam(param);
				MiddlewareProxy.executorAction(stJump);
			}
		}
	}

	public void requestNow(){
		// Same body and guards as request, but MiddlewareProxy.request sends it immediately
		// instead of buffering it.
		if( stock!=null && stock.stockCode!=null && !"".equals(stock.stockCode) ){
			String text = "\r\nstockcode=" + stock.stockCode
					+ "\r\nmarketcode=" + stock.marketCode;
			MiddlewareProxy.request(MiddlewareProxy.getCurrentPageId(),
					getRequestPageId(),
					getInstanceId(), text);
		}
	}

	@Override
	public void parseRuntimeParam(RuntimeParam param) {
		// Null params and values that are not StockRowData leave stock and pageType unchanged.
		// Type 8 applies only to a special-market stock with market code "217"; any other stock
		// gets defaultPageType back, which undoes an earlier switch to 8.
		if (param != null) {
			Object o = param.getValue();
			if (o instanceof StockRowData) {
				this.stock = (StockRowData) o;
				if (stock != null && stock.isSpecialMarket()
						&& stock.marketCode.equals("217")) {
					pageType = 8;
				} else {
					pageType = defaultPageType;
				}
			}
		}
	}

	public boolean isQiquanType() {
		return pageType == 6;
	}

	public String getQiquanType() {
		return qiquanData;
	}

	/**
	 * 设置价格显示控件
	 * @param curveTextView
	 */
	public void setCurveTextView(CurveColorView curveTextView) {
		this.curveTextView = curveTextView;
	}

	/**
	 * 获取价格显示控件
	 */
	public CurveColorView getCurveTextView() {
		return curveTextView;
	}

	/**
	 * Static entry point that forwards to the private showPriceDialog for code that only holds the
	 * component.
	 */
	public static void showPriceDialog(FenShiHeadLineComponent component) {
		component.showPriceDialog();
	}

	private void showPriceDialog() {
		// With no listener registered this does nothing; the listener gets the current stock,
		// which may be null.
		if (showPriceDialogListener != null) {
			showPriceDialogListener.showPriceDialog(stock);
		}
	}

	@Override
	public void setShowPriceDialogListener(PriceDialogCallback listener) {
		showPriceDialogListener = listener;
	}

	private TextView getAnimationNaviBarStockNameTextView() {
		// The search starts at the root view, so it finds the bar only once this view is attached
		// in the same hierarchy, and it returns null otherwise or when the name view is not a
		// TextView.
		View view = getRootView();
		if (view != null) {
			view = view.findViewById(R.id.animationlabelnavibar);
			if (view instanceof AnimationLabelNaviBar) {
				view = ((AnimationLabelNaviBar) view).findViewById(R.id.column_navi_name_tv);
				if (view instanceof TextView) {
					return (TextView) view;
				}
			}
		}
		return null;
	}

	private AnimationLabelNaviBar getAnimationNaviBar() {
		View view = getRootView();
		if (view != null) {
			view = view.findViewById(R.id.animationlabelnavibar);
			if (view instanceof AnimationLabelNaviBar) {
				return (AnimationLabelNaviBar) view;
			}
		}
		return null;

	}
}
