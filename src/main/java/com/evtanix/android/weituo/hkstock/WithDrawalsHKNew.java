/*
 * Shows rows from middleware table replies in a themed list, with a buy/sell icon drawn inside the
 * status text and a status image on each row. onFinishInflate builds the adapter and handlers,
 * then applies theme colours. request() sends the initial query, a row tap sends its position, and
 * the action button sends a separate query; each request takes an id from InstanceIdAllocator,
 * which onRemove releases. receive turns table replies into row arrays and shows or hides the
 * empty text itself, and it handles message replies by firing an action, reloading the list or
 * showing a dialog, posting every view change to the UI thread.
 */
package com.evtanix.android.weituo.hkstock;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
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
import unnamed.ComponentHost;
import unnamed.Action;
import unnamed.RuntimeParam;
import unnamed.InstanceIdAllocator;
import unnamed.StuffStruct;
import unnamed.StuffTableMessage;
import unnamed.DialogFactory;

public class WithDrawalsHKNew extends RelativeLayout implements
		ComponentContainerCallback, ComponentHost {

	public static final String TAG = "WithDrawals";
	private ListView listView;
	private WithDrawalsHKNewAdapter adapter;
	private TextView emptyView;
	/**
	 * Ten ids, and position i is the column index the adapter reads: 6 is the buy/sell text, 8 the
	 * status code that chooses the status image, and 9 an optional text that replaces column 6 in
	 * the status cell.
	 */
	private int[] columnIds = { 2103, 2140, 2127, 2129, 2126, 2128, 2109, 2105,
			2167, 2614 };

	public WithDrawalsHKNew(Context context) {
		super(context);
	}

	public WithDrawalsHKNew(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WithDrawalsHKNew(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		// initViews must come first, because applyTheme dereferences the listView and emptyView it
		// looks up.
		initViews();
		applyTheme();

	}

	private void initViews() {

		adapter = new WithDrawalsHKNewAdapter();
		listView = (ListView) findViewById(R.id.scrollListView);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {
				requestByIndex(position);
			}
		});

		Button actionButton = (Button) findViewById(R.id.action_button);
		actionButton.setBackgroundResource(ThemeManager.getDrawableRes(
				getContext(), R.drawable.bg_button_red_fillet_style));
		actionButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				requestQuery();
			}
		});
		emptyView = (TextView) findViewById(R.id.empty_view);
		// Hidden from the start; receive shows or hides it by row count, because this list has no
		// ListView empty view.
		emptyView.setVisibility(View.GONE);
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

	public class WithDrawalsHKNewAdapter extends BaseAdapter {

		/**
		 * Null until the first table reply, which getCount treats as zero rows.
		 */
		private String[][] rows;

		WithDrawalsHKNewAdapter() {
		}

		@Override
		public int getCount() {
			return (rows == null) ? 0 : rows.length;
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

			View view = convertView;
			if (view == null) {
				// Inflating against the parent without attaching gives the row the list's layout
				// params.
				view = LayoutInflater.from(getContext()).inflate(
						R.layout.list_row_grid_weituo_hkdelegate, parent,
						false);
			}

			int directionColor = ThemeManager.getColor(getContext(),
					R.color.text_light_color);

			// Stays null when column 6 matches neither 买 nor 卖, and then no icon is attached to
			// the status cell.
			Drawable drawable = null;
			if (rows[position][6] != null && rows[position][6].contains("买")) {
				drawable = getResources().getDrawable(
						ThemeManager.getDrawableRes(getContext(),
								R.drawable.hkwt_buy_one));
				directionColor = ThemeManager.getColor(getContext(),
						R.color.red_E93030);
			} else if (rows[position][6] != null
					&& rows[position][6].contains("卖")) {
				drawable = getResources().getDrawable(
						ThemeManager.getDrawableRes(getContext(),
								R.drawable.hkwt_sell_one));
				directionColor = ThemeManager.getColor(getContext(),
						R.color.green_33CC00);
			}

			TextView name_and_code = (TextView) view
					.findViewById(R.id.name_and_code);
			bindText(name_and_code, rows[position][0], directionColor);

			TextView price = (TextView) view.findViewById(R.id.price);
			bindText(price, rows[position][1], directionColor);

			TextView amount = (TextView) view.findViewById(R.id.amount);
			bindText(amount, rows[position][2], directionColor);

			TextView chengjiaoamount = (TextView) view
					.findViewById(R.id.chengjiaoamount);
			bindText(chengjiaoamount, rows[position][3], directionColor);

			TextView daiumamount = (TextView) view
					.findViewById(R.id.daiumamount);
			bindText(daiumamount, rows[position][4], directionColor);

			TextView chehuiamount = (TextView) view
					.findViewById(R.id.chehuiamount);
			bindText(chehuiamount, rows[position][5], directionColor);

			TextView buysellstate = (TextView) view
					.findViewById(R.id.buysellstate);
			bindText(buysellstate, rows[position][6], directionColor);
			TextView datetime = (TextView) view.findViewById(R.id.datetime);
			bindText(datetime, rows[position][7], directionColor);
			// Recycled rows may still carry an icon from an earlier position, so it is removed
			// before deciding on a new one.
			buysellstate.setCompoundDrawables(null, null, null, null);

			// Only when column 9 has text does it replace the column 6 text and get the direction
			// icon on its left. setCompoundDrawables uses the drawable's own bounds, so they are
			// set first to a square of the text size; a 36 px text size gives bounds 0,0,36,36
			// with 2 px of padding.
			if (!TextUtils.isEmpty(rows[position][9])) {
				bindText(buysellstate, rows[position][9], directionColor);
				if (drawable != null) {
					drawable.setBounds(0, 0, (int)buysellstate.getTextSize(), (int)buysellstate.getTextSize());
					buysellstate.setCompoundDrawablePadding(2);
					buysellstate.setCompoundDrawables(drawable, null, null, null);
				}
			}
			((ImageView) view.findViewById(R.id.status_icon)).setBackgroundDrawable(null);
			if (rows[position][8] != null) {
				ImageView statusIcon = (ImageView) view
						.findViewById(R.id.status_icon);
				Bitmap bitmap = null;
				// Status codes other than "9" and "8" select no bitmap and leave the icon view
				// empty.
				if (rows[position][8].equals("9")) {
					bitmap = ThemeManager
							.getTransformedBitmap(getContext(),
									R.drawable.hkwt_daiguan_image);
				} else if (rows[position][8].equals("8")) {
					bitmap = ThemeManager.getTransformedBitmap(getContext(),
							R.drawable.hkwt_lulang_image);
				}
				if (bitmap != null)
					statusIcon.setBackgroundDrawable(new BitmapDrawable(
							getResources(), bitmap));
			}
			return view;
		}

		private void bindText(TextView tv, String text, int color) {
			if (tv != null) {
				tv.setText(text);
				tv.setTextColor(color);
			}
		}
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

		// Column arrays are transposed into [row][column] arrays of width columnIds.length; a
		// column is copied only when both its text and int forms are present.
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
			// A reply with no rows shows the empty text and any other reply hides it. Both changes
			// are posted before the data update, so they reach the UI thread first.
			if (rowNum < 1) {
				post(new Runnable() {
					@Override
					public void run() {
						emptyView.setVisibility(View.VISIBLE);
					}
				});
			} else {
				post(new Runnable() {
					@Override
					public void run() {
						emptyView.setVisibility(View.GONE);
					}
				});
			}
			post(new Runnable() {
				@Override
				public void run() {
					adapter.setData(strValues);
					adapter.notifyDataSetChanged();
				}
			});
		} else if (data instanceof StuffTableMessage) {

			StuffTableMessage table = (StuffTableMessage) data;
			int id = table.getId();
			// 3000 fires an action that skips the login check, 3008 and 3009 clear the list and
			// resend the initial query, 3024 shows a dialog, and other ids only redraw the current
			// rows.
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
	 * The arguments are not used; clearing and re-requesting run together on the UI thread.
	 */
	private void showMessage(String cookie, String message, int id) {
		post(new Runnable() {
			@Override
			public void run() {
				clearData();
				requestInitialData();
			}
		});
	}

	/**
	 * Null rows make getCount 0. The empty text is not shown here; it returns only when a table
	 * reply arrives with no rows.
	 */
	private void clearData() {

		adapter.setData(null);
		adapter.notifyDataSetChanged();

	}

	/**
	 * Built inside a posted runnable, so the dialog is created and shown on the UI thread whatever
	 * thread calls this.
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

	@Override
	public void request() {
		requestInitialData();
	}

	private void requestInitialData() {
		// Sends an empty payload; only the second id separates it from the row request (21604) and
		// the button query (21605).
		MiddlewareProxy.request(3184, 21603, getInstanceId(), "");
	}

	public void requestByIndex(int index) {
		// The tapped row's zero-based position fills control 34816; for the third row the payload
		// is ctrlcount=1, ctrlid_0=34816, ctrlvalue_0=2.
		String fmt = "ctrlcount=1\nctrlid_0=34816\nctrlvalue_0=%s";
		String param = String.format(fmt, index);
		MiddlewareProxy.request(3184, 21604, getInstanceId(), param);
	}

	private void requestQuery() {
		MiddlewareProxy.request(3184, 21605, getInstanceId(), "");
	}

	/**
	 * Called once per request. On QueueFullException the stack trace is printed and id 0 is used.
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

	
}
