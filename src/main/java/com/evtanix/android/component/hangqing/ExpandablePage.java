package com.evtanix.android.component.hangqing;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.plat.android.R;

import unnamed.StuffStruct;
import unnamed.BankuaiConfig;
import unnamed.BankuaiList;
import unnamed.BankuaiNames;
import unnamed.ComponentContainerCallback;
import unnamed.ComponentHost;
import unnamed.ComponentLifecycle;
import unnamed.InstanceIdAllocator;
import unnamed.RuntimeParam;
import unnamed.TitleStruct;

/**
 * A market list page of groups that expand into rows: a header area, then an expandable list whose
 * groups each get their rows from a request client. Opened with a group index as its runtime
 * parameter, the page is that group's full list: only that group is asked for, all its rows.
 */
public abstract class ExpandablePage extends LinearLayout implements ComponentLifecycle,
        ComponentContainerCallback {

    /** The rows a group asks for in the page of all groups; its "more" page asks for all. */
    public static final int GROUP_ROWS = 10;

    /** A part of the header told when the page shows or hides. */
    public interface HeaderComponent {
        void visibleChanged(boolean visible);
    }

    protected BaseExpandableListAdapter adapter;
    protected BankuaiList[] groupData;
    protected int[] pageIds;
    protected boolean[] groupExpanded;
    protected boolean[] groupRequested;
    protected ExpandableListView listView;
    protected LinearLayout headerContainer;
    protected HeaderComponent headerComponent;
    protected int selectedPosition = -1;
    protected String moreCbas;
    protected String cbasPart = "";
    protected int moreBackgroundRes;
    protected int itemBackgroundRes;
    protected int nameTextColor;
    protected int codeTextColor;
    /** The group this page is the full list of, or -1 for the page of all groups. */
    protected int moreGroup = -1;

    public ExpandablePage(Context context) {
        super(context);
        setUp();
    }

    public ExpandablePage(Context context, AttributeSet attrs) {
        super(context, attrs);
        setUp();
    }

    public ExpandablePage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setUp();
    }

    private void setUp() {
        setOrientation(VERTICAL);
        headerContainer = new LinearLayout(getContext());
        headerContainer.setOrientation(VERTICAL);
        headerContainer.setVisibility(GONE);
        addView(headerContainer, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        listView = new ExpandableListView(getContext());
        listView.setId(R.id.bankuai_list);
        listView.setGroupIndicator(null);
        listView.setOnGroupClickListener((parent, v, groupPosition, id) -> {
            groupExpanded[groupPosition] = !groupExpanded[groupPosition];
            return false;
        });
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        init();
        listView.setAdapter(adapter);
    }

    /** Sets adapter, groupData, pageIds, groupExpanded and groupRequested. */
    protected abstract void init();

    protected abstract void onVisibleChanged(boolean visible, boolean hardSet);

    protected abstract boolean hasRequestClients();

    protected abstract void createRequestClients();

    protected abstract void releaseRequestClients();

    protected abstract String getCurrentPageCbas();

    protected abstract String getCurrentPageMoreCbas();

    protected abstract void initMoreButton(View itemView, int type, boolean isGroup);

    protected abstract boolean shouldShowAlert();

    protected abstract boolean shouldShowMore();

    /** Binds a group row: its title and, where the page shows it, its "more" button. */
    protected void initGroupView(View itemView, int type, int groupPosition, boolean isGroup) {
        TextView title = (TextView) itemView.findViewById(R.id.bankuai_group_title);
        if (title != null) {
            title.setText(groupPosition < BankuaiNames.titles.length ? BankuaiNames.titles[groupPosition] : "");
            title.setTextColor(nameTextColor);
        }
        View more = itemView.findViewById(R.id.bankuai_more);
        if (more != null) {
            more.setVisibility(shouldShowMore() && moreGroup < 0 ? VISIBLE : GONE);
            more.setBackgroundResource(moreBackgroundRes);
        }
    }

    protected void initTheme() {
        nameTextColor = ThemeManager.getColor(getContext(), R.color.bankuai_name_text);
        codeTextColor = ThemeManager.getColor(getContext(), R.color.bankuai_code_text);
        itemBackgroundRes = ThemeManager.getDrawableRes(getContext(), R.drawable.bankuai_item_bg);
        setBackgroundColor(ThemeManager.getColor(getContext(), R.color.bankuai_page_bg));
    }

    /** Where the page is one group's full list, the group index is its parameter. */
    @Override
    public void parseRuntimeParam(RuntimeParam param) {
        if (param != null && param.getValue() instanceof Integer) {
            moreGroup = (Integer) param.getValue();
        }
    }

    @Override
    public TitleStruct getTitleStruct() {
        TitleStruct title = new TitleStruct();
        title.setTitle(moreGroup >= 0 && moreGroup < BankuaiNames.titles.length
                ? BankuaiNames.titles[moreGroup] : getContext().getString(R.string.bankuai_title));
        return title;
    }

    @Override
    public boolean getBottomVisiable() {
        return moreGroup < 0;
    }

    @Override
    public boolean onMenuItemSelected(MenuItem menuItem) {
        return false;
    }

    @Override
    public void onComponentContainerBackground() {
        selectedPosition = listView.getFirstVisiblePosition();
        if (headerComponent != null) {
            headerComponent.visibleChanged(false);
        }
    }

    @Override
    public void onComponentContainerRemove() {
        releaseRequestClients();
    }

    /**
     * Asks the server for the rows of one group and puts the reply in groupData. The type names
     * the kind of list (2: sectors); the columns are the field ids the rows show.
     */
    public class RequestClient implements ComponentHost {
        private final int type;
        private final int group;
        private final int[] columns;

        public RequestClient(int type, int group, int[] columns) {
            this.type = type;
            this.group = group;
            this.columns = columns;
        }

        /** Asks for the given page of the group's rows (1 the first); the full list asks for all. */
        public void request(int page) {
            if (moreGroup >= 0 && moreGroup != group) {
                return;
            }
            int instanceId;
            try {
                instanceId = InstanceIdAllocator.allocate(this);
            } catch (QueueFullException e) {
                return;
            }
            StringBuilder text = new StringBuilder("\r\ngroup=").append(group).append("\r\ncolumns=");
            for (int i = 0; i < columns.length; i++) {
                text.append(i > 0 ? "," : "").append(columns[i]);
            }
            text.append("\r\nctrlcount=2\r\nctrlid_0=36694\r\nctrlvalue_0=")
                    .append(moreGroup >= 0 ? 0 : (page - 1) * GROUP_ROWS)
                    .append("\r\nctrlid_1=36695\r\nctrlvalue_1=").append(moreGroup >= 0 ? "" : GROUP_ROWS);
            MiddlewareProxy.request(BankuaiConfig.frameIdOf(type), BankuaiConfig.pageIdOf(type), instanceId,
                    text.toString());
        }

        @Override
        public void request() {
            request(1);
        }

        @Override
        public void receive(StuffStruct data) {
            if (!(data instanceof StuffTableStruct) || groupData == null || group >= groupData.length) {
                return;
            }
            boolean first = !groupRequested[group];
            groupData[group] = new BankuaiList((StuffTableStruct) data);
            groupRequested[group] = true;
            adapter.notifyDataSetChanged();
            if (first) {
                groupExpanded[group] = true;
                listView.expandGroup(group);
            }
        }
    }
}
