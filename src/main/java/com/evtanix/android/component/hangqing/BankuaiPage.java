/*
 * An expandable list page with two groups, each backed by a BankuaiList, shown either as one row
 * per item or, when the function value hq_bk_style equals 10000, as a grid of three cells per row.
 * onFinishInflate picks the style and may add a BanKuaiFundFlowComponent to the header. Foreground
 * creates two RequestClient instances and has each send a request, background releases them, and
 * remove unregisters the theme listener. The inner BankuaiAdapter turns groupData into group
 * headers and child rows, binding texts and colors and wiring click listeners. Theme changes and
 * each lifecycle step are forwarded to the fund flow component when it exists.
 */
package com.evtanix.android.component.hangqing;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;

import com.evtanix.android.component.fenshitab.view.BankuaiItemView;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.view.HexinRectView;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinUtils;

import unnamed.ChildClickListener;
import unnamed.ItemClickListener;
import unnamed.ChildItemClickListener;
import unnamed.BankuaiConfig;
import unnamed.BankuaiList;
import unnamed.BankuaiNames;
import unnamed.ThemeChangeListener;
import unnamed.ComponentHost;
import unnamed.FunctionManager;
import unnamed.TitleLabelListStruct;
import unnamed.InstanceIdAllocator;
import unnamed.StuffStruct;
import unnamed.StringList;

public class BankuaiPage extends ExpandablePage implements ThemeChangeListener, ComponentHost {

    /**
     * 板块每行显示的列数，默认为1列，网格样式时为3列
     */
    private int columnCount = 1;

    /**
     * Created in createRequestClients and nulled in releaseRequestClients; hasRequestClients is
     * true only while both this and secondaryRequest are set.
     */
    private ExpandablePage.RequestClient primaryRequest = null;
    private ExpandablePage.RequestClient secondaryRequest = null;
    /**
     * Set once in onFinishInflate; it decides both the getChildView branch and whether the
     * list-wide child click listener is installed.
     */
    private boolean useGridStyle = false; // 是否显示为网格样式
    /**
     * Null unless the hq_bk_is_show_zjlx function value is 10000; every call that forwards to it
     * checks for null first.
     */
    private BanKuaiFundFlowComponent fundFlowComponent; // 板块资金流向Component

    // 对外提供私有方法 getBankuaiName 的访问
    public static String bankuaiNameOf(BankuaiPage page, int position) {
        return page.getBankuaiName(position);
    }

    // 对外提供私有方法 buildTitleLabelStruct 的访问
    public static void saveTitleLabels(BankuaiPage page, BankuaiList bankuaiList, int type) {
        page.buildTitleLabelStruct(bankuaiList, type);
    }

    public BankuaiPage(Context context) {
        super(context);
    }

    public BankuaiPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BankuaiPage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void init() {
        // Sizes the shared arrays from ExpandablePage: two groups, so getGroupCount returns 2,
        // matching expanded and requested flags, and three page ids.
        adapter = new BankuaiAdapter();
        groupData = new BankuaiList[2];
        pageIds = new int[3];
        groupExpanded = new boolean[2];
        groupRequested = new boolean[2];
    }

    /**
     * Left empty; requests start and stop in the container foreground and background callbacks
     * instead.
     */
    @Override
    protected void onVisibleChanged(boolean visible, boolean hardSet) {
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        FunctionManager functionManager = MiddlewareProxy.getFunctionManager();
        // Read before the listener setup below, because the child click listener depends on
        // useGridStyle.
        if (functionManager != null && functionManager.getFunctionValue("hq_bk_style", 0) == 10000) { // 显示新UI样式
            useGridStyle = true;
            columnCount = 3;
        }
        // In grid mode each cell gets its own ChildItemClickListener in getChildView, so no
        // list-wide listener is set.
        if (!useGridStyle) { // 网格样式由子项自行处理点击
            listView.setOnChildClickListener(new ChildClickListener(this));
        }

        // 板块资金流向开关
        if (functionManager != null
                && functionManager.getFunctionValue("hq_bk_is_show_zjlx", 0) == 10000) {
            addFundFlowView();
        }

        // Runs after addFundFlowView so a newly added component is told the page has inflated.
        if (fundFlowComponent != null) {
            fundFlowComponent.onPageFinishInflate();
        }
    }

    private void addFundFlowView() {
        // Inflated against headerContainer for its layout params but not attached; it is added
        // only when headerContainer exists, though the field is set either way and still receives
        // the lifecycle calls.
        fundFlowComponent = (BanKuaiFundFlowComponent) LayoutInflater.from(getContext()).inflate(
                R.layout.view_bankuai_fund_flow, headerContainer, false);
        if (headerContainer != null) {
            // WRAP_CONTENT lets the header take the component's height before it is made visible.
            headerContainer.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            headerContainer.addView(fundFlowComponent);
            headerContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onComponentContainerBackground() {
        super.onComponentContainerBackground();
        // Both clients become null here, which is why foreground must recreate them before
        // requesting.
        releaseRequestClients();
        if (fundFlowComponent != null) {
            fundFlowComponent.onBackground();
        }
    }

    @Override
    protected boolean hasRequestClients() {
        return primaryRequest != null && secondaryRequest != null;
    }

    @Override
    public void onComponentContainerForeground() {
        // Paired with removeThemeChangeListener in onComponentContainerRemove, not with the
        // background callback.
        ThemeManager.addThemeChangeListener(this);

        // Must come before the request calls below, because background left both clients null.
        createRequestClients();
        initTheme();
        if (headerComponent != null) {
            headerComponent.visibleChanged(true);
        }

        // -1 means no saved position; otherwise the list scrolls back to it.
        if (selectedPosition != -1) {
            listView.setSelection(selectedPosition);
        }

        // Both clients send request(1) on every foreground pass.
        primaryRequest.request(1);
        secondaryRequest.request(1);

        // Built from the third cbas prefix and cbasPart, leaving a %s placeholder in the format
        // string.
        moreCbas = BankuaiConfig.cbasPrefixes[2] + cbasPart + "morepage.%s";

        if (fundFlowComponent != null) {
            fundFlowComponent.onForeground();
        }
    }

    /**
     * Empty; data is asked for through the two RequestClient instances instead.
     */
    @Override
    public void request() {
    }

    @Override
    public void receive(StuffStruct obj) {
	}

	@Override
	public void onComponentContainerRemove() {
		// Undoes the registration made in onComponentContainerForeground.
		ThemeManager.removeThemeChangeListener(this);
		if (fundFlowComponent != null) {
			fundFlowComponent.onRemove();
		}
	}

    @Override
    protected String getCurrentPageCbas() {
        return "hangqing_bankuai";
    }

    @Override
    protected String getCurrentPageMoreCbas() {
        return "hangqing_bankuai_more";
    }

    @Override
    protected void initMoreButton(View itemView, int type, boolean isGroup) {
        // type is the group position passed from getGroupView, so each group's more button carries
        // its own index.
        itemView.findViewById(R.id.bankuai_more).setOnClickListener(new ItemClickListener(this, type));
    }

    @Override
    protected void initGroupView(View itemView, int type, int groupPosition, boolean isGroup) {
        // Keeps the base setup and also shows the bankuai_group_rect view when the layout has one.
        super.initGroupView(itemView, type, groupPosition, isGroup);
        HexinRectView rectView = (HexinRectView) itemView.findViewById(R.id.bankuai_group_rect);
        if (rectView != null) {
            rectView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected boolean shouldShowAlert() {
        return false;
    }

    @Override
    protected boolean shouldShowMore() {
        return true;
    }

    @Override
    protected void createRequestClients() {
        // The two clients share the first argument and column set and differ only in the second, 0
        // and 1.
        primaryRequest = new ExpandablePage.RequestClient(2, 0, BankuaiConfig.requestColumns);
        secondaryRequest = new ExpandablePage.RequestClient(2, 1, BankuaiConfig.requestColumns);
    }

    @Override
    protected void releaseRequestClients() {
        if (primaryRequest != null) {
            // Each instance id is released before the reference is cleared; the null checks make a
            // second call do nothing.
            InstanceIdAllocator.release(primaryRequest);
            primaryRequest = null;
        }

        if (secondaryRequest != null) {
            InstanceIdAllocator.release(secondaryRequest);
            secondaryRequest = null;
        }
    }

    /**
     * For each row, getText with 55, 4 and 34338 fills three parallel lists at the same index, so
     * names, codes and ids stay aligned; type becomes the struct index and the struct is not
     * editable. A null list or rowCount 0 saves null instead. Example: rowCount 3 gives three
     * lists of three entries.
     */
    private void buildTitleLabelStruct(BankuaiList bankuaiList, int type) {
        if (bankuaiList != null && bankuaiList.rowCount > 0) {
            TitleLabelListStruct struct = new TitleLabelListStruct();
            StringList names = new StringList();
            StringList codes = new StringList();
            StringList ids = new StringList();
            for (int i = 0; i < bankuaiList.rowCount; i++) {// row size
                names.add(bankuaiList.getText(i, 55));
                codes.add(bankuaiList.getText(i, 4));
                ids.add(bankuaiList.getText(i, 34338));
            }
            struct.setIndex(type);
            struct.setNames(names);
            struct.setCodes(codes);
            struct.setIds(ids);

            struct.setEditable(false);

            MiddlewareProxy.saveTitleLabelListStruct(struct);
        } else {
            MiddlewareProxy.saveTitleLabelListStruct(null);
        }
    }

    /**
     * Returns null when position is negative or not below BankuaiNames.titles.length, e.g. -1 or
     * titles.length.
     */
    private String getBankuaiName(int position) {
        if (position >= 0 && position < BankuaiNames.titles.length) {
            return BankuaiNames.titles[position];
        }
        return null;
    }

    /**
     * Caches the list-mode row views in the row's tag so reused rows skip findViewById.
     */
    static class ItemHolder {
        View container;
        DigitalTextView nameText;
        DigitalTextView valueText;
        DigitalTextView priceText;
        DigitalTextView changeText;
        View divider;
    }

    @Override
    public void notifyThemeChanged() {
        // Reapplies the page theme, then lets the fund flow component update its own.
        initTheme();
        if (fundFlowComponent != null) {
            fundFlowComponent.notifyThemeChanged();
        }
    }

    @Override
    protected void initTheme() {
        super.initTheme();
        // Resolved after super.initTheme so the more-button background follows the current theme.
        moreBackgroundRes = ThemeManager.getDrawableRes(getContext(), R.drawable.bankuai_more_bg);
    }

    /**
     * Reads groupData and columnCount from the enclosing page on every call; a child is a display
     * row, which holds columnCount items in grid mode.
     */
    public class BankuaiAdapter extends BaseExpandableListAdapter {
        private BankuaiAdapter() {
        }

        @Override
        public int getGroupCount() {
            return groupData.length;
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            // Returns the group's whole BankuaiList, not one item, when childPosition is below
            // itemCount; otherwise null.
            if (groupData[groupPosition] != null && groupData[groupPosition].itemCount > childPosition) {
                return groupData[groupPosition];
            }
            return null;
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            // Ids are plain positions, so they do not follow data changes.
            return false;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            if (useGridStyle) {
                BankuaiList bankuaiList = groupData[groupPosition];
                if (null == bankuaiList) {
                    return null;
                }
                final View itemView;
                if (convertView == null) {
                    BankuaiItemView bankuaiItemView = new BankuaiItemView(getContext());
                    itemView = bankuaiItemView;
                    bankuaiItemView.setColumnPerRow(columnCount);
                    bankuaiItemView.buildItemViewAndViewHolder();
                } else {
                    itemView = convertView;
                }
                // The cast relies on the tag being a ViewHolder array with one entry per cell.
                BankuaiItemView.ViewHolder[] viewHolder = (BankuaiItemView.ViewHolder[]) itemView.getTag();

                int childCount = bankuaiList.itemCount;
                // A position at or past the row count is returned as is. Example: itemCount 7,
                // columnCount 3 gives (7-1)/3+1 = 3 rows, so childPosition 3 returns early.
                if ((childCount - 1) / columnCount + 1 <= childPosition) {
                    return itemView;
                }
                for (int i = 0; i < columnCount; i++) {
                    View bankuai = ((ViewGroup) itemView).getChildAt(i);
                    // Row 2 with 3 columns covers items 6, 7 and 8; with itemCount 7 only item 6
                    // is bound and the other two cells are blanked.
                    int pos = columnCount * childPosition + i;
                    if (pos < childCount && null != bankuai && null != viewHolder[i]) {
                        // Captured per cell so the click listener carries this item's name, code
                        // and id.
                        final String bk_name = bankuaiList.getText(pos, 55);
                        final String bk_code = bankuaiList.getText(pos, 4);
                        final String bk_id = bankuaiList.getText(pos, 34338);
                        viewHolder[i].setData(bankuaiList, pos, getContext());
                        setChildViewsVisibility(bankuai, View.VISIBLE);
                        // Background and clickability are reset on every bind because a reused row
                        // may have held a blank cell.
                        bankuai.setBackgroundResource(itemBackgroundRes);
                        bankuai.setClickable(true);
                        bankuai.setOnClickListener(new ChildItemClickListener(BankuaiPage.this, bk_name, bk_code, bk_id,
                                groupPosition, pos, bankuaiList));
                    } else {
                        // Cells past the last item keep their space but show the blank background,
                        // hide their texts and take no clicks.
                        bankuai.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.bankuai_blank_cell_bg));
                        bankuai.setOnClickListener(null);
                        bankuai.setClickable(false);
                        setChildViewsVisibility(bankuai, View.INVISIBLE);
                    }
                }

                return itemView;
            } else {
                if (groupData[groupPosition] == null)
                    return null;
                ItemHolder itemHolder;
                if (convertView == null) {
                    // Inflated once per recycled row; later binds reuse the holder from the tag.
                    convertView = LayoutInflater.from(getContext()).inflate(R.layout.view_bankuai_list_item, parent, false);
                    itemHolder = new ItemHolder();
                    itemHolder.container = convertView.findViewById(R.id.bankuai_row_container);
                    itemHolder.nameText = (DigitalTextView) convertView.findViewById(R.id.bankuai_row_name);
                    itemHolder.valueText = (DigitalTextView) convertView.findViewById(R.id.bankuai_row_code);
                    itemHolder.priceText = (DigitalTextView) convertView.findViewById(R.id.bankuai_row_price);
                    itemHolder.changeText = (DigitalTextView) convertView.findViewById(R.id.bankuai_row_change);
                    itemHolder.divider = convertView.findViewById(R.id.bankuai_row_divider);

                    convertView.setTag(itemHolder);
                } else {
                    itemHolder = (ItemHolder) convertView.getTag();
                }

                BankuaiList child = groupData[groupPosition];
                if (child != null && child.itemCount > childPosition) {
                    // The first row hides its divider; every later row shows it.
                    if (childPosition == 0) {
                        itemHolder.divider.setVisibility(View.INVISIBLE);
                    } else {
                        itemHolder.divider.setVisibility(View.VISIBLE);
                    }

                    // Set on each bind so reused rows pick up the current theme.
                    itemHolder.container.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.bankuai_item_bg));
                    itemHolder.divider.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.divider_color));

                    itemHolder.nameText.setText(child.getText(childPosition, 55));
                    itemHolder.valueText.setText(child.getText(childPosition, 4));
                    itemHolder.nameText.setTextColor(nameTextColor);
                    itemHolder.valueText.setTextColor(codeTextColor);
                    StringBuffer sb = new StringBuffer();
                    // A new StringBuffer per bind goes to HexinUtils.signValue; change and price
                    // take their colors from the list through getTransformedColor.
                    String changeText = HexinUtils.signValue(child.getText(childPosition, 34818), sb);
                    itemHolder.changeText.setText(changeText);
                    int color = HexinUtils.getTransformedColor(child.getColor(childPosition, 34818),
                            getContext());
                    itemHolder.changeText.setTextColor(color);
                    itemHolder.priceText.setText(child.getText(childPosition, 10));
                    color = HexinUtils.getTransformedColor(child.getColor(childPosition, 10),
                            getContext());
                    itemHolder.priceText.setTextColor(color);
                }
            }
            return convertView;

        }

        /**
         * Acts only on ViewGroup cells and expects each to hold the name, price and change views.
         */
        private void setChildViewsVisibility(View bankuai, int visibility) {
            if (bankuai instanceof ViewGroup) {
                bankuai.findViewById(R.id.bankuai_item_name).setVisibility(visibility);
                bankuai.findViewById(R.id.bankuai_item_price).setVisibility(visibility);
                bankuai.findViewById(R.id.bankuai_item_change).setVisibility(visibility);
            }
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Inflated without a parent, so explicit AbsListView params give full width and
                // the bankuai_group_height dimension.
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.view_bankuai_group, null);
                int height = getResources().getDimensionPixelSize(R.dimen.bankuai_group_height);
                AbsListView.LayoutParams params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
                convertView.setLayoutParams(params);
            }
            // Header type 2 for initGroupView; the more button gets the group position as its
            // type.
            initGroupView(convertView, 2, groupPosition, true);
            initMoreButton(convertView, groupPosition, true);
            return convertView;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            BankuaiList bankuaiList = groupData[groupPosition];
            // Example: itemCount 7 gives 7 rows with columnCount 1 and 3 rows with columnCount 3;
            // itemCount 0 gives 0 and 1, since -1/3 truncates to 0, and that single grid row
            // renders every cell blank.
            return bankuaiList != null ? (bankuaiList.itemCount - 1) / columnCount + 1 : 0;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // true lets list-mode rows reach the listener set in onFinishInflate.
            return true;
        }

        @Override
        public Object getGroup(int groupPosition) {
            return groupData[groupPosition];
        }
    }
}
