/*
 * Shows rows taken from middleware table replies in a themed list and sends the requests that fill
 * and act on it. onFinishInflate builds the adapter and click handlers and then applies theme
 * colours. request() sends the initial query, tapping a row sends a request carrying its position,
 * and the action button sends a filtered query. receive copies table replies column by column into
 * row arrays and hands them to the adapter on the UI thread, while message replies fire an action,
 * clear and reload the list, or show a dialog. Each request takes an id from InstanceIdAllocator,
 * and onRemove releases this view's allocation.
 */
package com.evtanix.android.weituo.hkstock;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.plat.android.R;

import unnamed.ComponentContainerCallback;
import unnamed.ComponentLifecycle;
import unnamed.ComponentHost;
import unnamed.TitleStruct;
import unnamed.Action;
import unnamed.RuntimeParam;
import unnamed.InstanceIdAllocator;
import unnamed.StuffStruct;
import unnamed.StuffTableMessage;
import unnamed.DialogFactory;

public class WithDrawalsHK extends RelativeLayout implements
		ComponentContainerCallback, ComponentLifecycle, ComponentHost {
	/**
	 * Set only in initViews, which onFinishInflate calls; the runnables posted by receive,
	 * showMessage and the default message branch all dereference it.
	 */
	private WithDrawalsHKAdapter adapter;
	private ListView listView;
	private TextView emptyView;
	private Button actionButton;
	public static final String TAG = "WithDrawals";
	/**
	 * Middleware column ids in display order: the position of an id is the column index the
	 * adapter reads, so index 0 feeds name_and_code and index 6 feeds the buy/sell text that picks
	 * the icon. The length also sets the width of every row array built in receive.
	 */
	private int[] columnIds = { 2103, 2140, 2127, 2129, 2126, 2128, 2109, 2105,
			2102, };
	private int index = 0;

	public WithDrawalsHK(Context context) {
		super(context);
	}

	public WithDrawalsHK(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public WithDrawalsHK(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	public void init(Context context, AttributeSet attrs) {
	}

	@Override
	/**
	 * 组件加载结束
	 * */
	public void onPageFinishInflate() {

	}

	public int OnNotifyProcess(String value) {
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
		// Releases the allocation that getInstanceId made for this view on each request.
		InstanceIdAllocator.release(this);

	}

	@Override
	public void onActivity() {

	}

	@Override
	public void lock() {

	}

	@Override
	public void unlock() {

	}

	@Override
	public void parseRuntimeParam(RuntimeParam param) {

	}

	@Override
	public void receive(StuffStruct data) {

		// Table replies arrive as one array per column id and are transposed here into row-major
		// arrays of width columnIds.length, matching the adapter's [row][column] indexing.
		if (data instanceof StuffTableStruct) {
			final StuffTableStruct table = (StuffTableStruct) data;

			final int rowNum = table.getRow();
			final int colNum = columnIds.length;
			final int[][] intValues = new int[rowNum][colNum];
			final String[][] strValues = new String[rowNum][colNum];
			for (int i = 0; i < colNum && i < columnIds.length; i++) {
				int id = columnIds[i];
				String[] strValue = table.getData(id);
				int[] intValue = table.getColumnInts(id);
				// A column is copied only when both its string and int forms are present, and each
				// must hold at least rowNum entries; any other missing column leaves null text and
				// 0 ints in every row.
				if (strValue != null && intValue != null) {
					for (int j = 0; j < rowNum; j++) {
						strValues[j][i] = strValue[j];
						intValues[j][i] = intValue[j];
					}
				} else if (id == 2129) {
					for (int j = 0; j < rowNum; j++) {
						strValues[j][i] = "0.000";
						if (i > 0) {
							intValues[j][i] = intValues[j][i - 1];
						}
					}
				}
			}
			// The data is swapped and the list refreshed in one post, on this view's UI thread.
			post(new Runnable() {
				@Override
				public void run() {
					adapter.setData(strValues);
					adapter.setIntValues(intValues);
					adapter.notifyDataSetChanged();
				}
			});
		} else if (data instanceof StuffTableMessage) {

			StuffTableMessage table = (StuffTableMessage) data;
			int id = table.getId();
			// 3000 fires an action that skips the login check, 3008 and 3009 clear the list and
			// resend the initial query, 3024 shows the caption and content in a dialog, and any
			// other id only redraws the list with the data it already has.
			switch (id) {
			case 3000:
				Action action = new Action(0, 2602);
				action.setRequireLogin(false);
				MiddlewareProxy.executorAction(action);
				break;
			case 3008:
			case 3009:
				showMessage(table.getCaption(), table.getContent(), id);
				break;
			case 3024:
				showDialog(table.getCaption(), table.getContent(), getContext());
				break;
			default:
				post(new Runnable() {
					@Override
					public void run() {
						adapter.notifyDataSetChanged();
					}
				});
				break;
			}

		}

	}

	/**
	 * The cookie, message and id arguments are not used; clearing and re-requesting run together
	 * on the UI thread, so the list is empty while the new reply is awaited.
	 */
	private void showMessage(String cookie, String message, int id) {
		post(new Runnable() {
			@Override
			public void run() {
				clearData();
				requestData();
			}
		});
	}

	/**
	 * Null data makes getCount return 0, so the ListView switches to emptyView until the next
	 * table reply.
	 */
	private void clearData() {

		adapter.setData(null);
		adapter.setIntValues(null);
		adapter.notifyDataSetChanged();

	}

	/**
	 * The dialog is built and shown inside a posted runnable, so it is created on the UI thread
	 * whichever thread calls this; its single button uses the notice_ok text.
	 */
	public void showDialog(final String cookie, final String message,
			final Context mContext) {
		post(new Runnable() {
			@Override
			public void run() {
				DialogFactory.createDialog(mContext, cookie, message,
						mContext.getString(R.string.notice_ok)).show();
			}
		});
	}

	/**
	 * Sends two control pairs, 2212 with the same filter value as requestData plus 2213, under ids
	 * 2619 and 1822 instead of the ids requestData uses.
	 */
	private void requestTypeGgt() {
		StringBuffer sb = new StringBuffer();
		sb.append("ctrlid_1=2213");
		sb.append("\nctrlvalue_1=ggt");
		sb.append("\nreqctrl=4630\r\nctrlcount=2\nctrlid_0=2212\nctrlvalue_0=type*ggt|");
		MiddlewareProxy.request(2619, 1822, getInstanceId(), sb.toString());
	}

	@Override
	public void request() {
		requestData();
	}

	@Override
	protected void onFinishInflate() {
		// initViews must run before applyTheme, because applyTheme dereferences listView and
		// emptyView, which initViews looks up.
		super.onFinishInflate();

		initViews();
		applyTheme();

	}

	private void initViews() {

		adapter = new WithDrawalsHKAdapter();
		listView = (ListView) findViewById(R.id.scrollListView);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {
				// The zero-based position of the tapped row becomes the index sent by
				// requestByIndex.
				requestByIndex(position);
			}
		});

		actionButton = (Button) findViewById(R.id.action_button);
		actionButton.setBackgroundResource(ThemeManager.getDrawableRes(
				getContext(), R.drawable.switch_action_button_selector));
		actionButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				requestTypeGgt();
			}
		});

		emptyView = (TextView) findViewById(R.id.empty_view);
		// While the adapter reports zero rows the ListView hides itself and shows this text
		// instead.
		listView.setEmptyView(emptyView);
	}

	private void applyTheme() {

		int backgroundColor = ThemeManager.getColor(getContext(),
				R.color.page_bg_color);
		setBackgroundColor(backgroundColor);

		// 文字颜色
		int textColor = ThemeManager.getColor(getContext(),
				R.color.new_blue_font);
		emptyView.setTextColor(textColor);

		// 分割线
		int dividerColor = ThemeManager.getColor(getContext(),
				R.color.list_divide_color);

		listView.setDivider(new ColorDrawable(dividerColor));
		listView.setDividerHeight(1);
		listView.setSelector(ThemeManager.getDrawableRes(getContext(),
				R.drawable.weituo_header_row_selector));

		// 上边栏
		LinearLayout dragHeader = (LinearLayout) findViewById(R.id.part2);
		dragHeader.setBackgroundResource(ThemeManager.getDrawableRes(
				getContext(), R.drawable.bg_shape_topbar));

		// 上边栏文字
		TextView headerText1 = (TextView) findViewById(R.id.header_text1);
		headerText1.setTextColor(textColor);
		TextView headerText2 = (TextView) findViewById(R.id.header_text2);
		headerText2.setTextColor(textColor);
		TextView headerText3 = (TextView) findViewById(R.id.header_text3);
		headerText3.setTextColor(textColor);

		TextView headerText4 = (TextView) findViewById(R.id.header_text4);
		headerText4.setTextColor(textColor);
	}

	/**
	 * Holds the string rows built by receive, indexed as [row][position in columnIds]; only text
	 * is kept.
	 */
	public class WithDrawalsHKAdapter extends BaseAdapter {
		private String[][] rows;

		WithDrawalsHKAdapter() {
			// Starts with zero rows so the list is valid, and shows its empty view, before the
			// first reply.
			rows = new String[0][0];
		}

		@Override
		public int getCount() {
			// Null is allowed and counts as no rows, which clearData relies on.
			return (rows == null) ? 0 : rows.length;
		}

		public void setIntValues(int[][] intValues) {

		}

		public void setData(String[][] rows) {
			this.rows = rows;
		}

		@Override
		public Object getItem(int position) {

			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// A recycled row is reused as it is, so every field below is rebound, including
			// clearing the icon, so that nothing from a previous position remains.
			View view = convertView;
			if (view == null) {
				view = LayoutInflater.from(getContext()).inflate(
						R.layout.list_row_grid_hkdelegate, null);
			}
			ImageView buyOrSell = (ImageView) view.findViewById(R.id.buy_or_sell);
			int directionColor = ThemeManager.getColor(getContext(),
					R.color.text_light_color);
			int textColor = ThemeManager.getColor(getContext(),
					R.color.new_blue_font);
			// Column 6 decides the direction: text containing 买 gets the buy icon and red, text
			// containing 卖 gets the sell icon and green, and anything else, null included, clears
			// the icon and keeps text_light_color.
			if (rows[position][6] != null && rows[position][6].contains("买")) {
				buyOrSell.setImageResource(ThemeManager.getDrawableRes(
						getContext(), R.drawable.hkwt_buy_one));
				directionColor = ThemeManager.getColor(getContext(),
						R.color.red_E93030);
			} else if (rows[position][6] != null
					&& rows[position][6].contains("卖")) {
				buyOrSell.setImageResource(ThemeManager.getDrawableRes(
						getContext(), R.drawable.hkwt_sell_one));
				directionColor = ThemeManager.getColor(getContext(),
						R.color.green_33CC00);
			} else {
				buyOrSell.setImageDrawable(null);
			}

			TextView name_and_code = (TextView) view
					.findViewById(R.id.name_and_code);
			// Each setTextColor after bindText replaces directionColor with textColor, so every
			// cell ends up in the theme font colour and direction shows only through the icon.
			bindText(name_and_code, rows[position][0], directionColor);
			name_and_code.setTextColor(textColor);

			TextView price = (TextView) view.findViewById(R.id.price);
			bindText(price, rows[position][1], directionColor);
			price.setTextColor(textColor);

			TextView amount = (TextView) view.findViewById(R.id.amount);
			bindText(amount, rows[position][2], directionColor);
			amount.setTextColor(textColor);

			TextView chengjiaoamount = (TextView) view
					.findViewById(R.id.chengjiaoamount);
			bindText(chengjiaoamount, rows[position][3], directionColor);
			chengjiaoamount.setTextColor(textColor);

			TextView daiumamount = (TextView) view
					.findViewById(R.id.daiumamount);
			bindText(daiumamount, rows[position][4], directionColor);
			daiumamount.setTextColor(textColor);

			TextView chehuiamount = (TextView) view
					.findViewById(R.id.chehuiamount);
			bindText(chehuiamount, rows[position][5], directionColor);
			chehuiamount.setTextColor(textColor);

			TextView buysellstate = (TextView) view
					.findViewById(R.id.buysellstate);
			bindText(buysellstate, rows[position][6], directionColor);
			buysellstate.setTextColor(textColor);

			TextView datetime = (TextView) view.findViewById(R.id.datetime);
			bindText(datetime, rows[position][7], directionColor);
			datetime.setTextColor(textColor);

			return view;
		}

		/**
		 * Skips quietly when the row layout has no view with the requested id.
		 */
		private void bindText(TextView tv, String text, int color) {
			if (tv != null) {
				tv.setText(text);
				tv.setTextColor(color);
			}
		}
	}
	
	/**
	 * Uses the same two ids as requestData but sends a keydown entry with the row index, with
	 * entries separated by \r\n. Example: tapping the third row sends index=2 followed by
	 * dataid=ggt.
	 */
	public void requestByIndex(int index){
		StringBuilder sb = new StringBuilder();
		sb.append("reqtype=196608\r\n");
		sb.append("keydown=ok");
		sb.append("\r\n");
		sb.append("ctrlcount=2");// 控件数
		sb.append("\r\n");
		sb.append("index=" + index);
		sb.append("\r\n");
		sb.append("dataid=ggt");
		sb.append("\r\n");
		
		MiddlewareProxy.request(3184, 1806,
				getInstanceId(), sb.toString());
	}

	/**
	 * The initial query: one control, 2212, carrying the type filter. Called from request() and,
	 * after a clear, from showMessage.
	 */
	private void requestData() {
		// 港股通
		StringBuffer sb = new StringBuffer();
		sb.append("ctrlcount=1\n");
		sb.append("ctrlid_0=2212\n");
		sb.append("ctrlvalue_0=type*ggt|");

		MiddlewareProxy.request(3184, 1806, getInstanceId(), sb.toString());
	}

	/**
	 * Called once per request. If the allocator throws QueueFullException, the stack trace is
	 * printed and the request goes out with id 0.
	 */
	private int getInstanceId() {
		int id = 0;
		try {
			id = InstanceIdAllocator.allocate(this);
		} catch (QueueFullException e) {
			e.printStackTrace();
		}
		return id;

	}

	@Override
	public TitleStruct getTitleStruct() {
		TitleStruct title = new TitleStruct();
		title.setFlag(true);
		return title;
	}

	@Override
	public boolean getBottomVisiable() {
		return false;
	}

	@Override
	public void onComponentContainerForeground() {
		
	}

	@Override
	public void onComponentContainerBackground() {
		
		
	}

	@Override
	public void onComponentContainerRemove() {
		
		
	}

	@Override
	public boolean onMenuItemSelected(MenuItem menuItem) {
		return false;
	}
}
