package com.evtanix.android.weituo.base;

import android.app.AlertDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evtanix.android.component.TableModel;
import com.evtanix.android.component.TableRowAdapter;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.plat.android.R;

import unnamed.StuffStruct;
import unnamed.Action;
import unnamed.ComponentContainerCallback;
import unnamed.ComponentHost;
import unnamed.InstanceIdAllocator;
import unnamed.RuntimeParam;
import unnamed.StuffTableMessage;

/**
 * The base of the trading query pages: a table of the server's page (frameId/pageId) with its
 * column header, paged by the loaded window (model), a no-data tip, and the server's text
 * messages handed to onResponse. Subclasses set the ids, build the request texts and act on the
 * row clicks.
 */
public class WeiTuoQueryComponentBase extends LinearLayout implements ComponentContainerCallback, ComponentHost,
        AdapterView.OnItemClickListener, AbsListView.OnScrollListener {

    protected static final String PAGE_TEMPLATE = "ctrlcount=2\nctrlid_0=36694\nctrlvalue_0=%s\nctrlid_1=36695\nctrlvalue_1=%s";

    protected int frameId = -1;
    protected int pageId = -1;
    protected TableModel model;
    protected ListView listView;
    protected LayoutInflater inflater;
    protected LinearLayout headerView;
    protected TextView emptyView;
    protected TableRowAdapter tableAdapter;
    private int lastFirstVisible = -1;

    public WeiTuoQueryComponentBase(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public WeiTuoQueryComponentBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        inflater = LayoutInflater.from(getContext());
        inflateLayout();
        listView = (ListView) findViewById(R.id.query_list);
        headerView = (LinearLayout) findViewById(R.id.query_header);
        emptyView = (TextView) findViewById(R.id.query_empty);
        tableAdapter = new TableRowAdapter(getContext());
        listView.setAdapter(tableAdapter);
        listView.setOnItemClickListener(this);
        listView.setOnScrollListener(this);
        initTheme();
    }

    /** Puts the table's views (header, list, no-data tip) into the page. */
    public void inflateLayout() {
        inflater.inflate(R.layout.weituo_query_table, this);
    }

    protected void initTheme() {
        setBackgroundColor(getResources().getColor(R.color.global_bg, null));
        if (headerView != null) {
            headerView.setBackgroundColor(getResources().getColor(R.color.table_header_bg, null));
        }
    }

    /** The tip shown while the table has no row. */
    protected String getNoDataTipStr() {
        return getResources().getString(R.string.weituo_query_no_data);
    }

    public int getInstanceId() {
        try {
            return InstanceIdAllocator.allocate(this);
        } catch (QueueFullException e) {
            return -1;
        }
    }

    /** The first window of the page. */
    protected String getRequestText() {
        return String.format(PAGE_TEMPLATE, 0, 20);
    }

    @Override
    public void request() {
        MiddlewareProxy.request(frameId, pageId, getInstanceId(), getRequestText());
    }

    @Override
    public void receive(StuffStruct data) {
        if (data instanceof StuffTableStruct) {
            StuffTableStruct table = (StuffTableStruct) data;
            model = new TableModel(table);
            if (headerView != null) {
                TableRowAdapter.fillHeader(getContext(), headerView, model.ids);
            }
            tableAdapter.setModel(model);
            if (emptyView != null) {
                emptyView.setText(getNoDataTipStr());
                emptyView.setVisibility(model.totalRow == 0 ? VISIBLE : GONE);
            }
        } else if (data instanceof StuffTableMessage) {
            onResponse((StuffTableMessage) data);
        }
    }

    /** A text message of the server: shown in a dialog unless a page handles it. */
    protected void onResponse(StuffTableMessage msg) {
        new AlertDialog.Builder(getContext()).setTitle(msg.getCaption()).setMessage(msg.getContent())
                .setPositiveButton(R.string.notice_ok, null).show();
    }

    /** Called as the list scrolls: pages refetch when the visible rows leave the window. */
    protected void judgeNeedRequest() {
    }

    public void requestHelp(StuffStruct data) {
    }

    /** The page needs a logged-in trading account: go to the trading login. */
    protected void handleNotLoggedIn() {
        MiddlewareProxy.executorAction(new Action(0, 2602));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (visibleItemCount > 0 && firstVisibleItem != lastFirstVisible) {
            lastFirstVisible = firstVisibleItem;
            judgeNeedRequest();
        }
    }

    @Override
    public void onRemove() {
        InstanceIdAllocator.release(this);
    }
}
