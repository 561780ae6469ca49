/*
 * Base for menu-style list pages. A subclass fills the items array and implements refreshTheme,
 * and this class turns the array into a ListView with a header, a footer and dividers.
 * onFinishInflate first calls refreshTheme(false) and then builds the adapter from whatever items
 * holds at that moment, so items must be set by then for entries to show. A tap resolves the row's
 * MenuItemData and hands its action to MiddlewareProxy, except for the first entry's special jump.
 * A theme change reruns refreshTheme(true) and redraws the rows, so bindItem picks up the new
 * colors.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.view.BadgeView;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.cache.BitmapCacheManager;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinUtils;

import java.util.ArrayList;
import java.util.List;

import unnamed.ComponentLifecycle;
import unnamed.ImageLoader;
import unnamed.BaseAction;
import unnamed.Action;
import unnamed.RuntimeParam;
import unnamed.TitleStruct;
import unnamed.MenuIconLoadCallback;
import unnamed.ThemeChangeListener;
import unnamed.ListItemHolder;

/**
 * 列表页面共用的Base类，并提供theme动态换肤功能
 */
public abstract class RightClickBasePage extends RelativeLayout implements AdapterView.OnItemClickListener,ThemeChangeListener,ComponentLifecycle {

	/**
	 * Null until setupListView runs, which is why notifyThemeChanged checks it.
	 */
	protected MenuAdapter adapter;
	protected MenuItemData[] items;
	protected ListView listView;
	
	public RightClickBasePage(Context context) {
		super(context);
	}

	public RightClickBasePage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RightClickBasePage(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// refreshTheme runs before the list exists, so an override called with false must not rely
		// on adapter or listView.
		refreshTheme(false);
		setupListView();
	}

	protected void setupListView(){
		adapter = new MenuAdapter(items);

		listView = (ListView)findViewById(android.R.id.list);

		LayoutInflater inflater = LayoutInflater.from(getContext());
		// The same layout is inflated twice to get separate header and footer views. ListView
		// gives them null data, so taps on them reach onItemClick with a null item and are
		// ignored.
		View headerView = inflater.inflate(R.layout.component_search_header, null, false);
		listView.addHeaderView(headerView);
		View footerView = inflater.inflate(R.layout.component_search_header, null, false);
		listView.addFooterView(footerView);

		listView.setDivider(getResources().getDrawable(R.color.divider_line_bg));
		listView.setDividerHeight(1);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}

	protected abstract void refreshTheme(boolean isChanged);

	@Override
	public void notifyThemeChanged() {
		refreshTheme(true);
		if(adapter != null){
			adapter.notifyDataSetChanged();
		}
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

	@Override
	public boolean getBottomVisiable() {
		return true;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		MenuItemData item = (MenuItemData)adapterView.getItemAtPosition(position);
		BaseAction action = item == null ? null : item.action;
		if(null != action){
			// id is the adapter's item id, which getItemId sets to the data position, so 0 == id
			// selects the first menu entry. That entry opens the app behind mhts_str when it is
			// installed. Otherwise it opens its String parameter in an external web view.
			if(0 == id && (action.getParam().getValue() instanceof String)){
				if(HexinUtils.isAppInstalled(getContext(),getResources().getString(R.string.mhts_str))){
					Intent intent = new Intent();
					intent.setData(Uri.parse(getResources().getString(R.string.mhts_apk_name)+"://"));
					getContext().startActivity(intent);
				}else{
					String jumpResult = (String) action.getParam().getValue();
					HexinUtils.openWithExternalWebView(jumpResult);
				}
			}else{
				MiddlewareProxy.executorAction(action);
			}
		}
	}

	/**
	 * Returns null for an actionId of -1. Otherwise it returns a new Action built from 1 and
	 * actionId, carrying varParam only when that is non-null.
	 */
	public BaseAction getEQAction(int actionId, RuntimeParam varParam) {
		Action action = null;
		if (-1 != actionId) {
			action = new Action(1, actionId);
			if(varParam != null){
				action.setParam(varParam);
			}
		}
		return action;
	}

	/**
	 * 列表中每一项的数据
	 */
	public static class MenuItemData {
		public CharSequence title;
		/**
		 * 100 means no explicit color, and bindItem then picks a theme-dependent default;
		 * badgeColor follows the same convention.
		 */
		public int titleColor = 100;
		public BaseAction action = null;
		/**
		 * -1 means no local icon, and a non-empty iconUrl takes precedence over iconRes.
		 */
		public int iconRes = -1;
		public String iconUrl;
		/**
		 * -1 selects the default item layout; any other value is used directly as a layout
		 * resource id by getView.
		 */
		public int layoutType = -1;
		public Boolean showArrow = false;
		public CharSequence badgeText;
		public int badgeColor = 100;
		public int sortOrder = -1;
		/**
		 * -1 leaves the row background untouched in bindItem.
		 */
		public int backgroundColor = -1;
	}

	/**
	 * 列表的适配器，不同布局的项使用不同的view type
	 */
	public class MenuAdapter extends BaseAdapter {
		int[] viewTypes;
		int viewTypeCount = 1;
		MenuItemData[] items;

		public MenuAdapter(MenuItemData[] items){
			setItems(items);
		}

		/**
		 * View types are recomputed before the notify call, because the redraw asks
		 * getItemViewType for each visible row.
		 */
		public void setItems(MenuItemData[] items) {
			this.items = items;
			computeViewTypes(this.items);
			notifyDataSetChanged();
		}

		/**
		 * Gives each distinct layoutType a dense index in order of first appearance. For
		 * layoutTypes [-1, A, -1, B] the result is viewTypes [0, 1, 0, 2] with viewTypeCount 3. An
		 * empty array gives a count of 1, since ListView rejects a view type count below 1.
		 */
		public void computeViewTypes(MenuItemData[] items) {
			if (items == null) {
				viewTypeCount = 1;
				viewTypes = null;
				return;
			}
			int[] tmp = new int[items.length];
			List<Integer> viewTypeList = new ArrayList<Integer>();
			for (int i = 0; i < tmp.length; i++) {
				Boolean newtype = true;
				for (int j = 0; j < viewTypeList.size(); j++) {
					if (viewTypeList.get(j) == items[i].layoutType) {
						tmp[i] = j;
						newtype = false;
						break;
					}
				}
				if (newtype) {
					viewTypeList.add(items[i].layoutType);
					tmp[i] = viewTypeList.size() - 1;
				}
			}
			viewTypeCount = Math.max(1, viewTypeList.size());
			viewTypes = tmp;
		}

		@Override
		public int getItemViewType(int position) {
			return viewTypes == null ? 0 : viewTypes[position];
		}

		@Override
		public int getViewTypeCount() {
			return viewTypeCount;
		}

		@Override
		public int getCount() {
			return items == null ? 0 : items.length;
		}

		@Override
		public Object getItem(int position) {
			return items[position];
		}

		@Override
		public long getItemId(int position) {
			// The id equals the data position, and onItemClick relies on this for its 0 == id
			// check.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			MenuItemData item = items[position];
			ListItemHolder holder;
			// ListItemHolder recycles rows per layout. The subtitle layout also binds the
			// subtitle, and the badge layout also sets the badge text.
			if(item.layoutType == -1) {
				holder = ListItemHolder.get(getContext(), convertView, parent, R.layout.component_listview_item_holder);
				bindItem(item, holder, false);
			} else {
				holder = ListItemHolder.get(getContext(), convertView, parent, item.layoutType);
				if (item.layoutType == R.layout.component_listview_item_subtitle) {
					bindItem(item, holder, true);
				} else if (item.layoutType == R.layout.component_listview_item_badge) {
					bindItem(item, holder, false);
					BadgeView badge = (BadgeView) holder.getView(R.id.badge_view);
					String badgestr = null;
					if (item.badgeText != null) {
						badgestr = item.badgeText.toString().trim();
					}
					// A badge whose trimmed text is "0" is cleared, so " 0 " shows nothing, while
					// "3" or a null badgeText is passed through unchanged.
					if(!(TextUtils.isEmpty(badgestr) || badgestr.length() == 0) && badgestr.equals("0"))
					{
						badge.setText(null);//文字为空，不显示
					}else{
						badge.setText(item.badgeText);
					}
				} else {
					bindItem(item, holder, false);
				}
			}
			return holder.getConvertView();
		}

		private void bindItem(MenuItemData item, ListItemHolder holder, Boolean subTitle) {
			TextView title = (TextView) holder.getView(R.id.title_view);
			title.setText(item.title);
			// Without an explicit color, the title uses the dialog title color in theme 0 and
			// new_blue in any other theme.
			if (item.titleColor != 100) {
				title.setTextColor(item.titleColor);
			}else{
				if (ThemeManager.getCurrentTheme() == 0) {
					title.setTextColor(getResources().getColor(R.color.dialog_listview_title_color));
				} else {
					title.setTextColor(getResources().getColor(R.color.new_blue));
				}
			}


			ImageView icon = (ImageView) holder.getView(R.id.icon_view);
			if(!TextUtils.isEmpty(item.iconUrl))
			{
				// ImageLoader also receives a MenuIconLoadCallback holding this adapter, the item
				// and the icon view. The bitmap returned now is applied immediately.
				Bitmap bitmap = ImageLoader.getInstance().getBitmap(getContext(),item.iconUrl,new MenuIconLoadCallback(this,item,icon),true);
				BitmapDrawable bmpDrawable = new BitmapDrawable(bitmap);
				icon.setBackgroundDrawable(bmpDrawable);
				icon.setVisibility(VISIBLE);
			}else if((item.iconRes != -1) ? true : false)
			{
				Bitmap bitmap = BitmapCacheManager.getInstance().getBitmap(getContext(), item.iconRes);
				BitmapDrawable bmpDrawable = new BitmapDrawable(bitmap);
				icon.setBackgroundDrawable(bmpDrawable);
				icon.setVisibility(VISIBLE);
			}else
			{
				icon.setVisibility(GONE);
			}


			if (item.backgroundColor != -1) {
				holder.getConvertView().setBackgroundColor(item.backgroundColor);
			}

			if (subTitle) {
				TextView subtitle = (TextView) holder.getView(R.id.subtitle_view);
				// In the subtitle layout, badgeText and badgeColor drive the subtitle text rather
				// than a badge.
				subtitle.setText(item.badgeText);
				if (item.badgeColor != 100) {
					subtitle.setTextColor(item.badgeColor);
				}else{
					if (ThemeManager.getCurrentTheme() == 0) {
						subtitle.setTextColor(getResources().getColor(R.color.dialog_listview_title_color));
					} else {
						subtitle.setTextColor(getResources().getColor(R.color.new_blue));
					}
				}
				// showArrow puts right_item_arrow at the subtitle's end. Otherwise the compound
				// drawables are cleared, so a recycled row loses an earlier arrow.
				if (item.showArrow) {
					Drawable arrow = getResources().getDrawable(R.drawable.right_item_arrow);
					subtitle.setCompoundDrawablesWithIntrinsicBounds(null, null, arrow, null);
					subtitle.setCompoundDrawables(null, null, arrow, null);
				}else{
					subtitle.setCompoundDrawables(null, null, null, null);
				}
			}
		}
	}
	
}
