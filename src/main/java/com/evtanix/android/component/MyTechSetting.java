/*
 * Backs a chart indicator settings page with two parts: a drag-sortable list of visible technical
 * indicators, and switches and buttons for 复权/除权, 多空 and K线缺口 that are stored in preferences.
 * onFinishInflate binds views, red dots and theme, and onForeground then binds listeners and
 * reloads the rows from TechManager. Drops and removals only record edits in dirty and
 * deletedTechNames. saveTechChanges later writes those edits back to TechManager when the page
 * goes to the background, when a guide page opens or when the top bar is clicked. onRemove applies
 * any pending change, logs the switch states and indicator order, and releases the switches, so no
 * switch may be touched after it.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.view.HXSwitchButton;
import com.evtanix.android.view.RedTipTextView;
import com.evtanix.android.view.TouchInterceptor;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;

import unnamed.TechSettingCallback;
import unnamed.KlineSwitchListener;
import unnamed.DkSwitchListener;
import unnamed.KgapSwitchListener;
import unnamed.TechItemContentClickListener;
import unnamed.TechItemConfigClickListener;
import unnamed.TechManager;
import unnamed.ComponentContainerCallback;
import unnamed.ComponentLifecycle;
import unnamed.TitleStruct;
import unnamed.RuntimeDataManager;
import unnamed.UserInfo;
import unnamed.ErrorAction;
import unnamed.Action;
import unnamed.RuntimeParam;
import unnamed.EventLogger;
import unnamed.Logger;
import unnamed.PreferenceUtils;

public class MyTechSetting extends RelativeLayout implements View.OnClickListener, ComponentContainerCallback, ComponentLifecycle,
		TouchInterceptor.DragListener, TouchInterceptor.DropListener, TouchInterceptor.RemoveListener {

	/**
	 * Preference file shared by the three red-dot flags; a stored true means that dot has been
	 * seen and stays hidden.
	 */
	private static final String RED_TIP_STORAGE = "_sp_addtechguid_tip";
	
	/**
	 * Guide-dot flag used on big screens; RED_TIP_KEY_CJE below is used on all other screens, so
	 * each layout tracks its own dot.
	 */
	private static final String RED_TIP_KEY = "addtechguid_tip";
	
	private static final String RED_TIP_KEY_CJE = "addtechguid_cje_tip";
	
	private static final String KLINE_DK_ZHIBIAO_TIP = "kline_dk_zhibiao_tip";
	
	private static final String KGAP_RED_TIP_KEY = "kgaptechguid_tip";
	
	/**
	 * Preference file holding the 复权/除权 state, the per-user 多空 state and the 缺口 state.
	 */
	private static final String KLINE_SETTING_PREFERENCE = "sp_cfq_setting";
	
	private static final String CFQ_KEY = "sp_key_cfq_setting";

	/**
	 * Joined with the user id, so each logged-in user has a separate 多空 state, e.g. user id "123"
	 * gives key "sp_key_kline_dk_setting_123".
	 */
	private static final String KLINE_DK_SETTING_KEY_PREFIX = "sp_key_kline_dk_setting_";

	private static final String KGAP_SETTING_KEY = "sp_kgap_setting";

	/**
	 * Only read by this class (default true) to add the "jun" token to the logged switch string.
	 */
	private static final String KLINE_AVERAGE_PREFERENCE = "sp_kline_average_open";

	private static final String KLINE_AVERAGE_KEY = "sp_key_kline_average_open";

    private RelativeLayout topLayout;
    
    private LinearLayout contentLayout;

	private LinearLayout klineHeaderContent;
	
	private LinearLayout kgapContent;

	/** K线设置 */
	private RelativeLayout klineHeader;
	
	private HXSwitchButton klineSwitch;
	
	private HXSwitchButton kgapSwitch;

	/** 复权，除权设置布局 */
	private RelativeLayout cfqLayout;

	/** K线缺口设置布局 */
    private RelativeLayout kgapLayout;

	/** 引导按钮 */
	private RedTipTextView guidTipView;

	/** K线缺口开关红点 */
	private RedTipTextView kgapTipView;
	
	private Button cfqBtnFu;

	/** 除权 */
	private Button cfqBtnChu;

	/** 列表头部 */
	private View headerViewFirst;
	
	private View headerViewSecond;
	/** 多空布局 */
	private LinearLayout dkContent;
	
	/** 多空切换布局 */
	private RelativeLayout dkLayout;
	
	/** 多空开关 */
	private HXSwitchButton dkSwitch;
	
	/** 多空开关红点 */
	private RedTipTextView dkTipView;
	
    /**
     * Created only when the list view exists; it reads and changes techItems of the enclosing
     * page.
     */
    private TechAdapter techAdapter;

    private TouchInterceptor listView;

	/**
	 * Indicator rows in display order, excluding KLINE and the big-screen header rows; item i sits
	 * at list position i plus the header count.
	 */
	private ArrayList<TechItem> techItems = new ArrayList<TechItem>();

	/**
	 * Set by drop() and cleared by saveTechChanges(); tells the save step that the order changed.
	 */
	private boolean dirty = false;

	private TechSettingCallback callback;
	
	/**
	 * Keys removed through the list since the last save; saveTechChanges() turns them invisible
	 * and then empties this list.
	 */
	private ArrayList<String> deletedTechNames = new ArrayList<String>();

	/**
	 * Positions passed to this adapter index techItems directly; the list's header rows are not
	 * part of them.
	 */
	public class TechAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return techItems == null ? 0 : techItems.size();
		}

		@Override
		public Object getItem(int position) {
			return techItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@SuppressWarnings({ "rawtypes", "unchecked" })
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycles convertView when possible; click listeners are rebuilt on every call so a
			// reused row always reports its current position.
			MyTechSettingItemView itemView = null;
			if (convertView == null) {
				LayoutInflater inflater = LayoutInflater.from(getContext());
				itemView = (MyTechSettingItemView) inflater.inflate(
						R.layout.view_my_tech_setting_item, null);
				convertView = itemView;
			} else {
				itemView = (MyTechSettingItemView) convertView;
			}
			// The second argument is the total row count the list shows, indicator rows plus
			// header rows.
			itemView.setData(techItems.get(position), 
					techItems.size() + getHeaderCount());
			itemView.findViewById(R.id.kline_header_content_layout).setOnClickListener(new TechItemContentClickListener(this, position));
			itemView.findViewById(R.id.tech_config).setOnClickListener(new TechItemConfigClickListener(this, position));
			return convertView;
		}

		/**
		 * @param from
		 * @param to
		 */
		public void moveItem(int from, int to) {
			// Removing first shifts later items left, then the item is inserted at to, e.g.
			// [A,B,C,D] moved 0→2 gives [B,C,D] and then [B,C,A,D].
			if (from < to) {
				MyTechSetting.this.techItems.add(to, MyTechSetting.this.techItems.remove(from));
			} else {
				MyTechSetting.this.techItems.add(to, MyTechSetting.this.techItems.remove(from));
			}
			notifyDataSetChanged();
		}

		/**
		 * get the header view count
		 * @return
		 */
		private int getHeaderCount() {
			// Two on big screens, where bindViews adds two header rows; zero otherwise or before
			// the list is bound.
			return MyTechSetting.this.listView != null 
					? MyTechSetting.this.listView.getHeaderViewsCount() : 0;
		}

		/** A row's guide page: rows follow KLINE and the header rows in the visible list. */
		public void sendTechAction(int position) {
			// e.g. with two header rows, row 0 maps to 0 + 1 + 2 = 3, after KLINE at 0 and the
			// headers at 1 and 2.
			MyTechSetting.this.sendTechAction(position + 1 + getHeaderCount());
		}

		public void removeItem(int position) {
			MyTechSetting.this.techItems.remove(position);
			notifyDataSetChanged();
		}

	}

	/**
	 * key is the TechManager node name used to find the node again on save; name, code and flags
	 * are copied from its TechInfo.
	 */
	public class TechItem {
		private String key;

		private String name;

		private String code;
		private int flags;

		private boolean selected;

		public TechItem(String key, String name, String code, int flags,
				boolean selected) {
			this.key = key;
			this.name = name;
			this.code = code;
			this.flags = flags;
			this.selected = selected;
		}

		public String getName() {
			return name;
		}

		public String getCode() {
			return code;
		}

		public int getFlags() {
			return flags;
		}

	}

	public MyTechSetting(Context context) {
		super(context);
	}

	public MyTechSetting(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MyTechSetting(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * bindViews must run first because refreshRedTips and applyTheme read the views it binds;
	 * click and switch listeners are bound later, in onForeground.
	 */
	@Override
	protected void onFinishInflate() {
		bindViews();
		refreshRedTips();
		applyTheme();
		super.onFinishInflate();
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	private void bindViews() {
        topLayout = (RelativeLayout) findViewById(R.id.top_layout);
        contentLayout = (LinearLayout) findViewById(R.id.content_layout);
		listView = (TouchInterceptor) findViewById(R.id.list_view);
		if (listView != null) {
			techAdapter = new TechAdapter();
			if (HexinUtils.isBigScreen()) {
				headerViewFirst = inflate(getContext(), R.layout.tech_setting_item, null);
				headerViewFirst.setBackgroundResource(ThemeManager.getDrawableRes(getContext(),R.drawable.item_bg));	
				headerViewSecond = inflate(getContext(), R.layout.tech_setting_item, null);
				headerViewSecond.setBackgroundResource(ThemeManager.getDrawableRes(getContext(),R.drawable.item_bg));				
				listView.addHeaderView(headerViewFirst);
				listView.addHeaderView(headerViewSecond);
			}
            listView.setAdapter(techAdapter);
            listView.setDropListener(this);
            listView.setDragListener(this);
            listView.setRemoveListener(this);
            listView.setItemsCanFocus(false);
            // Multiple choice mode provides the checked-position array that drop() keeps in step
            // with moved rows.
            listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
            listView.setDivider(new ColorDrawable(ThemeManager.getColor(getContext(), R.color.global_line)));
            listView.setDividerHeight(1);
            listView.setItemHeightNormal(getResources().getDimensionPixelSize(R.dimen.tech_item_height));
        }

		klineHeader = 
				(RelativeLayout) contentLayout.findViewById(R.id.kline_header_layout);
		klineHeaderContent = 
				(LinearLayout) klineHeader.findViewById(R.id.kline_header_content_layout);

		cfqLayout = (RelativeLayout) contentLayout.findViewById(R.id.layout_cfq_setting);
		
		klineHeaderContent = 
				(LinearLayout) klineHeader.findViewById(R.id.kline_header_content_layout);

        cfqLayout = (RelativeLayout) contentLayout.findViewById(R.id.layout_cfq_setting);

        cfqBtnChu = (Button) contentLayout.findViewById(R.id.btn_cfq_chu);
        cfqBtnFu = (Button) contentLayout.findViewById(R.id.btn_cfq_fu);

        klineSwitch = 
				(HXSwitchButton) contentLayout.findViewById(R.id.checkbox_cfq_setting);
		// The K-line switch starts from an application-wide flag, unlike the other switches, which
		// read preferences.
		klineSwitch.setChecked(HexinApplication.getInstance().isKlineSettingOn());
        guidTipView = 
				(RedTipTextView) topLayout.findViewById(R.id.tech_guidance);
        
		// 多空设置
        dkLayout = (RelativeLayout) contentLayout.findViewById(R.id.layout_dk_setting);
        
        dkContent = 
				(LinearLayout) dkLayout.findViewById(R.id.dk_setting_content);
        dkSwitch = 
				(HXSwitchButton) contentLayout.findViewById(R.id.checkbox_dk_setting);
        dkTipView = 
				(RedTipTextView) contentLayout.findViewById(R.id.dk_tip_view);
        
		/**
		 * K线缺口开关
		 */
        kgapLayout = 
				(RelativeLayout) contentLayout.findViewById(R.id.layout_kgap_setting);
		kgapContent = 
				(LinearLayout) kgapLayout.findViewById(R.id.kgap_setting_content);
        kgapSwitch = 
				(HXSwitchButton) kgapLayout.findViewById(R.id.checkbox_kgap_setting);

		// The 缺口 switch is restored here once; the 多空 switch depends on the current user and is
		// restored in onForeground instead.
		kgapSwitch.setChecked(isKgapEnabled());
        guidTipView = 
				(RedTipTextView) topLayout.findViewById(R.id.tech_guidance);
		kgapTipView = 
				(RedTipTextView) kgapLayout.findViewById(R.id.kgap_tip_view);

	}

	/**
	 * Called from onForeground; each switch gets a listener object built around this page, and
	 * unbindListeners removes all of them again on background.
	 */
	private void bindListeners() {
		topLayout.setOnClickListener(this);
		klineHeaderContent.setOnClickListener(this);
		dkContent.setOnClickListener(this);
		cfqBtnChu.setOnClickListener(this);
		cfqBtnFu.setOnClickListener(this);
		kgapContent.setOnClickListener(this);
		klineSwitch.setOnChangedListener(new KlineSwitchListener(this));
		dkSwitch.setOnChangedListener(new DkSwitchListener(this));
		kgapSwitch.setOnChangedListener(new KgapSwitchListener(this));
	}
	
	private void unbindListeners() {
		topLayout.setOnClickListener(null);
		klineHeaderContent.setOnClickListener(null);
		dkContent.setOnClickListener(null);
		cfqBtnChu.setOnClickListener(null);
		cfqBtnFu.setOnClickListener(null);
		kgapContent.setOnClickListener(null);
		klineSwitch.setOnChangedListener(null);
		kgapSwitch.setOnChangedListener(null);
		dkSwitch.setOnChangedListener(null);
	};
	
	/**
	 * A temporary user gets the error action and nothing is stored, since the setting is keyed by
	 * user id. Otherwise the dot is hidden and checked is saved as 1,
	 * unchecked as 0.
	 */
	private void handleDkSwitch(boolean ischecked) {
		if(MiddlewareProxy.isUserInfoTemp()){
			//未登录
			MiddlewareProxy.executorAction(new ErrorAction(
					1, 0, false));
		}else{
			PreferenceUtils.putBoolean(getContext(), 
					RED_TIP_STORAGE, KLINE_DK_ZHIBIAO_TIP, true);				   			   
			   if (dkTipView != null) {
				   dkTipView.setRedTipVisibility(View.INVISIBLE);
			   }
			   saveKlineDkState(!ischecked ? 0 : 1);
		}
	}
	
	/**
	 * Static bridges that let code holding a page instance reach the private handleDkSwitch and
	 * setKgapSetting.
	 */
	public static void handleDkSwitch(MyTechSetting instance, boolean ischecked) {
		instance.handleDkSwitch(ischecked);
	}

	public static void setKgapSetting(MyTechSetting instance, int state) {
		instance.setKgapSetting(state);
	}

	private void refreshRedTips() {
		// Each dot shows until its flag is true; the flags default to false, so on first use all
		// three dots are visible.
		String key = HexinUtils.isBigScreen()?RED_TIP_KEY:RED_TIP_KEY_CJE;
		boolean redTipRead = PreferenceUtils.getBoolean(getContext(), 
				RED_TIP_STORAGE, key, false);
		
		if (!redTipRead) {
			guidTipView.setRedTipVisibility(View.VISIBLE);
		} else {
			guidTipView.setRedTipVisibility(View.INVISIBLE);
		}
		redTipRead = PreferenceUtils.getBoolean(getContext(), 
				RED_TIP_STORAGE, KLINE_DK_ZHIBIAO_TIP, false);
		if (!redTipRead) {
			   dkTipView.setRedTipVisibility(View.VISIBLE);
		} else {
			   dkTipView.setRedTipVisibility(View.INVISIBLE);			   
		}
		redTipRead = PreferenceUtils.getBoolean(getContext(), 
				RED_TIP_STORAGE, KGAP_RED_TIP_KEY, false);
		if (!redTipRead) {
			   kgapTipView.setRedTipVisibility(View.VISIBLE);
		} else {
			   kgapTipView.setRedTipVisibility(View.INVISIBLE);
		}
		
	}
	
	/**
	 * The two buttons swap drawables and text colors between the two states; true is used for 复权
	 * (state 10) and false for 除权 (state 0).
	 */
	private void setCFQBtnTheme(boolean isFQ) {
		if (isFQ) {
			cfqBtnChu.setBackgroundResource(ThemeManager.getDrawableRes(
					getContext(), R.drawable.rongy_buy_right));
			cfqBtnChu.setTextColor(ThemeManager.getColor(getContext(), R.color.black_e2e2e2));
			cfqBtnFu.setBackgroundResource(ThemeManager.getDrawableRes(
					getContext(), R.drawable.rongy_buy_left));
			cfqBtnFu.setTextColor(getResources().getColor(R.color.white_d9d9d9));
		} else {
			cfqBtnChu.setBackgroundResource(ThemeManager.getDrawableRes(
					getContext(), R.drawable.rongy_buy_right_sel));
			cfqBtnChu.setTextColor(getResources().getColor(R.color.white_d9d9d9));
			cfqBtnFu.setBackgroundResource(ThemeManager.getDrawableRes(
					getContext(), R.drawable.rongy_buy_left_sel));
			cfqBtnFu.setTextColor(ThemeManager.getColor(getContext(), R.color.black_e2e2e2));
		}
	}

	private void applyTheme() {
		setBackgroundColor(ThemeManager.getColor(getContext(), R.color.bg_white));
        ((TextView) cfqLayout.findViewById(R.id.tv_cfq_setting_name)).setTextColor(
        		ThemeManager.getColor(getContext(), R.color.text_dark_color));
		kgapTipView.setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));

		// Button styling follows the in-memory runtime setting: state 10 gives the 复权 look, and
		// any other value gives the 除权 look.
		int cfqState = MiddlewareProxy.getmRuntimeDataManager().getCfqSetting().getState();
		if (cfqState == 10) {
			setCFQBtnTheme(true);
		} else {
			setCFQBtnTheme(false);
		}
		((TextView) klineHeader.findViewById(R.id.tv_kline_header_name))
			.setTextColor(ThemeManager.getColor(getContext(),R.color.text_dark_color));
		
		dkTipView.setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
		
		klineHeader.setBackgroundResource(ThemeManager.getDrawableRes(getContext(),R.drawable.item_bg));
		cfqLayout.setBackgroundResource(ThemeManager.getDrawableRes(getContext(),R.drawable.item_bg));
		dkLayout.setBackgroundResource(ThemeManager.getDrawableRes(getContext(),R.drawable.item_bg));
		kgapLayout.setBackgroundResource(ThemeManager.getDrawableRes(getContext(),R.drawable.item_bg));
		
		listView.setSelector(ThemeManager.getDrawableRes(getContext(),R.drawable.dragsort_listitem_selector));
		listView.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.listview_bg_color));
		
		topLayout.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.menu_top_back));
		findViewById(R.id.empty_view).setBackgroundColor(ThemeManager.getColor(getContext(), R.color.hslin_empty_color));
		
		/**
		 * guid tip 
		 */
		guidTipView.setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
		int color = ThemeManager.getColor(getContext(), R.color.global_line);
		findViewById(R.id.mycfqsetting_line).setBackgroundColor(color);
		findViewById(R.id.mydksetting_line).setBackgroundColor(color);
		findViewById(R.id.mykgapsetting_line).setBackgroundColor(color);
		findViewById(R.id.line).setBackgroundColor(color);
		findViewById(R.id.line2).setBackgroundColor(color);
		findViewById(R.id.mytechsetting_line).setBackgroundColor(color);
		// Header rows exist only on big screens; their arrow icons open guide pages 1 and 2
		// through TipClickListener.
		if (headerViewFirst!=null) {
			ImageView cjeTip = (ImageView) headerViewFirst.findViewById(R.id.icon);
			cjeTip.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.spread_stock_arrow_right_d));
			cjeTip.setOnClickListener(new TipClickListener(1));			
			TextView textView = (TextView) headerViewFirst.findViewById(R.id.info);
			textView.setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
		}
		if (headerViewSecond!=null) {
			ImageView ratioTip = (ImageView) headerViewSecond.findViewById(R.id.icon);
			ratioTip.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.spread_stock_arrow_right_d));
			ratioTip.setOnClickListener(new TipClickListener(2));
			TextView textView = (TextView) headerViewSecond.findViewById(R.id.info);
			textView.setText(R.string.ktrading_volume_ratio);
			textView.setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
		}
		
	}

	/**
	 * Sends its fixed index to sendTechAction unchanged, with no header offset; 1 and 2 match the
	 * header rows' places after KLINE at 0.
	 */
	public class TipClickListener implements View.OnClickListener{

		int action = 0;
		public TipClickListener(int action) {
			this.action = action;
		}
		
		@Override
		public void onClick(View arg0) {
			sendTechAction(action);
		}
	
	}
	
	/**
	 * Rebuilds techItems from the visible nodes. When the list is null or empty, or the info map
	 * is null, the current rows are kept and the adapter is not notified.
	 */
	private void loadTechItems() {
		TechManager ctrl = TechManager.getInstance();
		LinkedList<TechManager.TechNode> allTechs = ctrl.getVisibleTechs();
		HashMap<String, TechManager.TechInfo> infos = ctrl.getTechInfoMap();
		if (allTechs != null && allTechs.size() > 0 && infos != null) {
			techItems.clear();
			for(TechManager.TechNode tech : allTechs) {
				String techName = tech.getName();
				// KLINE has its own header layout above the list, so it never becomes a row.
				if ("KLINE".equals(techName)) {
					continue;
				}
				// 屏蔽收费指标，横屏剥离VOL和成交额
				if (MiddlewareProxy.isHideChargeIndex()
						&& MiddlewareProxy.isChargeIndexByKey(techName)
						|| HexinUtils.isBigScreen() && ("VOL".equals(techName) || "CHENGJIAOE".equals(techName))) {
					continue;
				}
				TechManager.TechInfo info = infos.get(techName);
				// Assumes every visible node name has an entry in the info map.
				TechItem item = new TechItem(techName, 
						info.getName(), info.getCode(), info.getFlags(), false);
				techItems.add(item);
			}
			techAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void drag(int arg0, int arg1) {
	}

	@Override
	public void drop(int from, int to) {
		/**
		 * mark the order as changed
		 */
		dirty = true;
		if (listView != null && listView.getHeaderViewsCount() != 0) {
			int headerCount = listView.getHeaderViewsCount();
			from = from - headerCount;
			to = to - headerCount;
			if (to < 0) {
				to = 0;
			}
		}
		
		SparseBooleanArray checkedItemPositions = listView.getCheckedItemPositions();
		int itemCount = techItems.size();

		// Checked states are kept by list position, so they are copied out in item order, moved
		// the same way as the item, and written back before the adapter moves the item itself.
		if (checkedItemPositions.size() > 0) {
			ArrayList<Boolean> states = new ArrayList<Boolean> (itemCount);
            for (int i = 0; i < itemCount; ++i) {
                states.add(i, checkedItemPositions.get(i + listView.getHeaderViewsCount()));
            }
            if (from < to) {
                states.add(to, states.remove(from));
            }
            else {
                states.add(to, states.remove(from));
            }
            for (int i = 0; i < itemCount; ++i) {
                checkedItemPositions.put(i + listView.getHeaderViewsCount(), states.get(i));
            }
		}
		techAdapter.moveItem(from, to);
	}
	
	/**
	 * Builds caret-terminated tokens, e.g. 复权 with 多空 on, 缺口 off and average on gives
	 * "fu^duokong^jun^"; every stored value except 0 counts as "fu".
	 */
	private String getEffectiveSwitchString() {
		StringBuffer sb = new StringBuffer();
		if (getCFQState() == 0) {
			sb.append("chu").append("^");
		} else {
			sb.append("fu").append("^");
		}
		if (getKLineDkstate()) {
			sb.append("duokong").append("^");
		}
		if (isKgapEnabled()) {
			sb.append("quekou").append("^");
		}
		
		if (isKlineAverageOpen()) {
			sb.append("jun").append("^");
		}
		return sb.toString();
	}

	/**
	 * 设置除权或者复权
	 * 
	 * @param state  10：复权   0：除权
	 */
	private void setCFQState(int state) {
		// Without a runtime data manager nothing is written, neither the in-memory state nor the
		// preference.
		if (null != MiddlewareProxy.getmRuntimeDataManager()) {
			MiddlewareProxy.getmRuntimeDataManager().getCfqSetting().setState(
					state);
			PreferenceUtils.putInt(getContext(), KLINE_SETTING_PREFERENCE, CFQ_KEY, state);
		}
	}
	
	/**
	 * 获取除权或者复权
	 * 
	 * @return
	 */
	private int getCFQState() {
		// Reads the preference copy, default 0 (除权), while applyTheme reads the runtime copy;
		// setCFQState keeps the two equal.
		return PreferenceUtils.getInt(getContext(), KLINE_SETTING_PREFERENCE, CFQ_KEY, 0);
	}
	
	/**
	 * 存储开关设置状态
	 * 
	 * @param state
	 */
	private void saveKlineDkState(int state) {
		// Nothing is stored when there is no user id, which covers temporary users.
		String uid = getCurrentUserId();
		if (!TextUtils.isEmpty(uid)) {
			String key = KLINE_DK_SETTING_KEY_PREFIX + uid;
			PreferenceUtils.putInt(getContext(), KLINE_SETTING_PREFERENCE, key, state);			
		}	
	}
	
	/**
	 * 获取多空指标开关设置状态
	 * 
	 * @return
	 */
	private boolean getKLineDkstate() {
		// False for temporary or unknown users; only a stored 1 counts as on.
		String uid = getCurrentUserId();
		boolean isChecked = false;
		if (!TextUtils.isEmpty(uid)) {
			String key = KLINE_DK_SETTING_KEY_PREFIX + uid;
			isChecked = PreferenceUtils.getInt(getContext(), KLINE_SETTING_PREFERENCE, key, 0) == 1;			
		}	
		return isChecked;
	}


	/**
	 * 设置K线缺口设置
	 * 
	 * @param state 0-未选择, 1-选择
	 */
	private void setKgapSetting(int state) {
		PreferenceUtils.putInt(getContext(), KLINE_SETTING_PREFERENCE, KGAP_SETTING_KEY, state);
	}
	
	/**
	 * K线缺口设置是否选择
	 * @return
	 */
	private boolean isKgapEnabled() {
		// Defaults to 0, so 缺口 is off until it is set.
		int state = PreferenceUtils.getInt(getContext(), KLINE_SETTING_PREFERENCE, KGAP_SETTING_KEY, 0);
		return state == 1;
	}

	/**
	 * 均线设置 
	 * @return
	 */
	private boolean isKlineAverageOpen() {
		// Defaults to true when never stored; this class only reads it.
		return PreferenceUtils.getBoolean(getContext(), KLINE_AVERAGE_PREFERENCE, KLINE_AVERAGE_KEY, true);
	}
	
	/**
	 * 获取当前用户id
	 * 
	 * @return
	 */
	private String getCurrentUserId() {
		// Null for a temporary user or when no user info is available.
		String uid = null;
		if (!MiddlewareProxy.isUserInfoTemp()) {
			UserInfo info = MiddlewareProxy.getUserInfo();
			if (null != info) {
				uid = info.getUserId();
			}
		}
		return uid;
	}

	@Override
	public void remove(int which) {
		// which is a list position; it is shifted to a techItems index, and the key is recorded
		// before removeItem discards the item.
		which -= listView.getHeaderViewsCount();
		deletedTechNames.add(techItems.get(which).key);
		techAdapter.removeItem(which);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_layout:
			// Marks the guide dot read, saves pending list edits and applies them at once, then
			// runs action 1725.
			String key = HexinUtils.isBigScreen()?RED_TIP_KEY:RED_TIP_KEY_CJE;
			// 清除红点
			PreferenceUtils.putBoolean(getContext(), RED_TIP_STORAGE, key, true);
			// saveTechChanges sets the runtime tech-changed flag when there were edits, and
			// checkTechChanged then consumes that flag and applies the change.
			saveTechChanges();
			checkTechChanged();
			MiddlewareProxy.executorAction(new Action(1, 1725));
			break;
		case R.id.btn_cfq_chu:
			setCFQBtnTheme(false);
			setCFQState(0);
			break;
		case R.id.btn_cfq_fu:
			setCFQBtnTheme(true);
			setCFQState(10);
			break;
		case R.id.kline_header_content_layout:
			// The fixed rows use 0 for KLINE, -1 for 多空 and -2 for 缺口, while indicator rows map to
			// 1 and up.
			sendTechAction(0);
			break;
		case R.id.dk_setting_content:
			// Only the flag is saved here; the 多空 dot disappears on the next refreshRedTips, not
			// immediately.
			PreferenceUtils.putBoolean(getContext(), RED_TIP_STORAGE, KLINE_DK_ZHIBIAO_TIP, true);
			
			sendTechAction(-1);			
			break;
		case R.id.kgap_setting_content:
			sendTechAction(-2);
			
			markKgapTipRead();
			break;
		default:
			break;
		}
	}

	@Override
	public void parseRuntimeParam(RuntimeParam arg0) {
	}

	@Override
	public void onPageFinishInflate() {
	}

	public int OnNotifyProcess(String message) {
		return 0;
	}

	@Override
	public void onBackground() {
		// Pending edits are saved before listeners are dropped, so reordering done just before
		// leaving is kept.
		saveTechChanges();
		unbindListeners();
		if (callback != null) {
			callback.onPageBackground();
		}
	}

	/**
	 * 存储指标配置的信息
	 */
	private void saveTechChanges() {
		// Runs only when the order changed or rows were removed; it marks the runtime tech-changed
		// flag so checkTechChanged applies the update later.
		if (dirty || 
				(deletedTechNames!=null && deletedTechNames.size() > 0)) {
			RuntimeDataManager dm = MiddlewareProxy.getmRuntimeDataManager();
			if (dm != null) {
				dm.setTechChanged(true);
			}
			TechManager ctrl = TechManager.getInstance();
			LinkedList<TechManager.TechNode> fixedList = ctrl.getInvisibleTechs();
			LinkedList<TechManager.TechNode> allTechs = ctrl.getVisibleTechs();
			// 不显示指标
			LinkedList<TechManager.TechNode> invisibleList = new LinkedList<TechManager.TechNode>();
			LinkedList<TechManager.TechNode> visibleList = new LinkedList<TechManager.TechNode>();
			if(deletedTechNames!=null){
				// Deleted nodes are added in reverse removal order, followed by the nodes that
				// were already invisible.
				for (int i = deletedTechNames.size() - 1; i >= 0; --i) {
					invisibleList.add(TechManager.findTech(
							allTechs, deletedTechNames.get(i)));
					Logger.info("curvedata", "DELETE Techs  = " + " techname" + deletedTechNames.get(i));
				}
				invisibleList.addAll(fixedList);
			}
			
			// K线
			TechManager.TechNode klineTech = TechManager.findTech(allTechs, "KLINE");
			// Visible order is KLINE first, then VOL and CHENGJIAOE on big screens, then the rows
			// in displayed order.
			visibleList.add(klineTech);
			if (HexinUtils.isBigScreen()) {
				// 交易量
				TechManager.TechNode volTech = TechManager.findTech(allTechs, "VOL");
				// 交易额
				TechManager.TechNode cjeTech = TechManager.findTech(allTechs, "CHENGJIAOE");
				if (volTech != null && !visibleList.contains(volTech)) {
					visibleList.add(volTech);
				}
				if (cjeTech != null && !visibleList.contains(cjeTech)) {
					visibleList.add(cjeTech);
				}
			}
			if (techItems != null) {
				int itemCount = techItems.size();
				for (int i = 0; i < itemCount; ++i) {
					visibleList.add(TechManager.findTech(allTechs, 
							techItems.get(i).key));
				}
			}
			// Hidden charge indices were filtered out of the rows by loadTechItems; they are
			// appended here so the save does not drop them from the visible list.
			if (allTechs != null && MiddlewareProxy.isHideChargeIndex()) {
				for (TechManager.TechNode tech : allTechs) {
					if (MiddlewareProxy.isChargeIndexByKey(tech.getName()) && !visibleList.contains(tech)) {
						visibleList.add(tech);
					}
				}
			}
			// After the update, the edit markers are reset so the same edits are not saved twice.
			ctrl.updateTechs(visibleList, invisibleList);
			dirty = false;
			deletedTechNames.clear();
		}
	}	
	
	@Override
	public void onForeground() {		 
		// Restored on every foreground because the stored state is keyed by the current user, who
		// may have changed.
		dkSwitch.setChecked(getKLineDkstate());	

		bindListeners();
		// Rows are reloaded from TechManager, which already holds any edits saved on background.
		loadTechItems();
		refreshRedTips();
	}

	@Override
	public void onRemove() {
		// Applies any pending change and logs the settings before the switches are released.
		checkTechChanged();
		sendTechSettingRequest();
		
		// After this the switch fields are null, so bindListeners and unbindListeners must not run
		// again on this page.
		klineSwitch.setOnChangedListener(null);
		klineSwitch.clear();
		klineSwitch = null;

		dkSwitch.setOnChangedListener(null);
		dkSwitch.clear();
		dkSwitch = null;

		kgapSwitch.setOnChangedListener(null);
		kgapSwitch.clear();
		kgapSwitch = null;

		if (callback != null) {
			callback.onPageRemove();
		}
	}

	private void sendTechSettingRequest() {
		// The logged string is "kxian_setkxian." plus the switch tokens plus the visible
		// indicators' log ids joined by ^, with "xianfeng" skipped, e.g. "kxian_setkxian.fu^jun^"
		// + "a^b".
		StringBuffer parambuffer = new StringBuffer();
		parambuffer.append("").append("kxian_setkxian.")
		.append(getEffectiveSwitchString());
		LinkedList<TechManager.TechNode> techList = TechManager.getInstance().getVisibleTechs();		
		if(techList != null && techList.size() > 0){
			StringBuffer sb = new StringBuffer();
			for(int i = 0; i < techList.size(); i++){
				TechManager.TechNode techData = techList.get(i);
				String sortId = EventLogger.getTechLogId(TechManager.getInstance().getTechInfo(techData.getName()));
				if(sortId.equals("xianfeng")){
					continue;
				}
				sb.append(sortId).append("^");
			}
			// Drops the trailing ^ of the id list.
			parambuffer.append(sb.substring(0, sb.length() - 1));
		}else{
			// 去掉末尾的分隔符
			parambuffer.deleteCharAt(parambuffer.length() - 1);
		}
		EventLogger.send(1, parambuffer.toString(), null, false);
	}

	/**
	 * 指标设置有变更时清除变更标志并应用变更
	 */
	private void checkTechChanged() {
		// Consumes the tech-changed flag, so the change is applied once per set of edits.
		RuntimeDataManager dm = MiddlewareProxy.getmRuntimeDataManager();
		Logger.d("sendlog", "ParamSetting onRemove is tech change ? " + (dm!=null?dm.isTechChanged():false));
		if (dm != null) {
			if (dm.isTechChanged()) {
				dm.setTechChanged(false);
				TechManager ctrl = TechManager.getInstance();
				ctrl.applyTechChange();
			}
		}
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
	public boolean getBottomVisiable() {
		return false;
	}

	@Override
	public boolean onMenuItemSelected(MenuItem item) {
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
	public TitleStruct getTitleStruct() {
		return null;
	}
	
	private void sendTechAction(int index) {
		// Sets the tech-changed flag even when nothing was edited, saves pending list edits, then
		// runs action 1723 with the index as its parameter.
		RuntimeDataManager dm = MiddlewareProxy.getmRuntimeDataManager();
		if (dm != null) {
			dm.setTechChanged(true);
		}
		saveTechChanges();
		Action action = new Action(1, 1723);
		RuntimeParam param = new RuntimeParam(0, index);
		action.setParam(param);
		MiddlewareProxy.executorAction(action);	
	}
	
	/**
	 * K线缺口设置的红点提示取消
	 */
	private void markKgapTipRead() {
		// Writes the flag and hides the 缺口 dot only the first time; later calls do nothing.
		boolean redTipRead = PreferenceUtils.getBoolean(getContext(), 
				RED_TIP_STORAGE, KGAP_RED_TIP_KEY, false);
		if (!redTipRead) {
			PreferenceUtils.putBoolean(getContext(), RED_TIP_STORAGE, KGAP_RED_TIP_KEY, true);
			kgapTipView.setRedTipVisibility(View.INVISIBLE);
		}

	}
}
