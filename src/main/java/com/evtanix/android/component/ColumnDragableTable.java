package com.evtanix.android.component;

import android.app.Dialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.plat.android.R;

import unnamed.StuffStruct;
import unnamed.Action;
import unnamed.BackAction;
import unnamed.DialogFactory;
import unnamed.ComponentContainerCallback;
import unnamed.ComponentHost;
import unnamed.InstanceIdAllocator;
import unnamed.RuntimeParam;
import unnamed.StockRowData;
import unnamed.StuffTableMessage;

/**
 * A server table whose columns scroll sideways under their header: the list (dragableListView)
 * shows the loaded window (model) of totalRow rows, and a scroll past the window fetches it
 * again. Replies come to onReceiveTable and onReceiveMessage.
 */
public class ColumnDragableTable extends LinearLayout implements ComponentContainerCallback, ComponentHost,
        AdapterView.OnItemClickListener, AbsListView.OnScrollListener {

    /** What a table collects besides its rows (none by default). */
    public static class BaseDataCollect {
    }

    /** The stock detail frame a quote row opens. */
    public static final int FRAME_STOCK_DETAIL = 2210;

    protected int frameId = -1;
    protected int pageId = -1;
    protected TableModel model;
    protected ListView dragableListView;
    protected LinearLayout headerView;
    protected TextView emptyView;
    protected TableRowAdapter tableAdapter;
    /** The columns a model of the page shows first (null: as the server sends them). */
    protected int[] modelConfig;
    /** The stock (a sector) a table opened on lists the rows of; null for other tables. */
    protected StockRowData stock;
    /** Takes a model a page built (message 1) to the list, on the UI thread. */
    protected Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1 && msg.obj instanceof TableModel) {
                showModel((TableModel) msg.obj);
            }
        }
    };
    /** The frame of the last reply: confirmations answer to it. */
    private int replyFrameId = -1;
    private int lastFirstVisible = -1;

    public ColumnDragableTable(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public ColumnDragableTable(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // a page whose code names no ids gets them from its frame's layout
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ColumnDragableTable);
        frameId = a.getInt(R.styleable.ColumnDragableTable_tableFrameId, frameId);
        pageId = a.getInt(R.styleable.ColumnDragableTable_tablePageId, pageId);
        a.recycle();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        LayoutInflater.from(getContext()).inflate(R.layout.weituo_query_table, this);
        dragableListView = (ListView) findViewById(R.id.query_list);
        headerView = (LinearLayout) findViewById(R.id.query_header);
        emptyView = (TextView) findViewById(R.id.query_empty);
        tableAdapter = new TableRowAdapter(getContext());
        View footer = getFooterView();
        if (footer != null) {
            dragableListView.addFooterView(footer);
        }
        dragableListView.setAdapter(tableAdapter);
        dragableListView.setOnItemClickListener(this);
        dragableListView.setOnScrollListener(this);
        // after the container's onPageFinishInflate, where pages look their own views up
        post(this::initTheme);
    }

    protected void initTheme() {
        setBackgroundColor(getResources().getColor(R.color.global_bg, null));
        headerView.setBackgroundColor(getResources().getColor(R.color.table_header_bg, null));
    }

    /** Text added to the table's request; a load-more click asks for the next rows. */
    public String getExtrRequestStr(boolean isloadMoreClick) {
        return null;
    }

    public BaseDataCollect getBaseDataCollect() {
        return null;
    }

    /** A view shown under the rows, or null. */
    public View getFooterView() {
        return null;
    }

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

    @Override
    public void request() {
        if (frameId >= 0) {
            String text = getExtrRequestStr(false);
            if (stock != null) {
                text = "\r\nstockcode=" + stock.stockCode + (text == null ? "" : text);
            }
            MiddlewareProxy.request(frameId, pageId, getInstanceId(), text);
        }
    }

    /** Reads the page's attributes; the constructor with attributes of a page calls it. */
    public void init(Context context, AttributeSet attrs) {
    }

    @Override
    public void receive(StuffStruct data) {
        replyFrameId = data.getFrameId();
        if (data instanceof StuffTableStruct) {
            onReceiveTable((StuffTableStruct) data);
        } else if (data instanceof StuffTableMessage) {
            onReceiveMessage((StuffTableMessage) data);
        }
    }

    /** Shows the window of rows the server sent. */
    protected void onReceiveTable(StuffTableStruct data) {
        showModel(new TableModel(data));
    }

    private void showModel(TableModel tableModel) {
        model = tableModel;
        TableRowAdapter.fillHeader(getContext(), headerView, model.ids);
        tableAdapter.setModel(model);
        emptyView.setText(getNoDataTipStr());
        emptyView.setVisibility(model.totalRow == 0 ? VISIBLE : GONE);
    }

    /** Draws a shown row again with the model's values. */
    protected void refreshItem(DragableListViewItem item, int position, TableModel tableModel) {
        TableRowAdapter.fillRow(getContext(), item, tableModel.ids, position, tableModel);
    }

    /**
     * Asks the user to confirm; OK sends the confirmation (page reqId, with
     * getConfirmRequestText) to the frame of the last reply.
     */
    protected void showConfirmDialog(final int reqId, String title, String content) {
        final Dialog dialog = DialogFactory.createDialog(getContext(), title, content,
                getResources().getString(R.string.button_cancel), getResources().getString(R.string.button_ok));
        dialog.findViewById(R.id.cancel_btn).setOnClickListener(v -> dialog.dismiss());
        dialog.findViewById(R.id.ok_btn).setOnClickListener(v -> {
            dialog.dismiss();
            MiddlewareProxy.request(replyFrameId, reqId, getInstanceId(), getConfirmRequestText(reqId));
        });
        dialog.show();
    }

    /** The text a confirmation sends. */
    protected String getConfirmRequestText(int reqId) {
        return "";
    }

    /** Closes the page. */
    protected void finish() {
        MiddlewareProxy.executorAction(new BackAction(1));
    }

    protected void onReceiveMessage(StuffTableMessage message) {
    }

    /** Fetches again when the visible rows leave the loaded window. */
    protected void requestByScroll() {
        if (model == null) {
            return;
        }
        int first = dragableListView.getFirstVisiblePosition();
        int last = dragableListView.getLastVisiblePosition();
        if (first < model.startRow || (last >= model.startRow + model.rowCount && model.rowCount > 0)) {
            request();
        }
    }

    /** A row of a quote table (one with the code column 4) opens that stock's detail frame, with its market (2219). */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (model == null || !model.contains(position)) {
            return;
        }
        String code = model.getValueById(position - model.startRow, 4);
        if (code != null) {
            Action action = new Action(1, FRAME_STOCK_DETAIL);
            action.setParam(new RuntimeParam(1, new StockRowData(model.getValueById(position - model.startRow, 55), code,
                    model.getValueById(position - model.startRow, 2219))));
            MiddlewareProxy.executorAction(action);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (visibleItemCount > 0 && firstVisibleItem != lastFirstVisible) {
            lastFirstVisible = firstVisibleItem;
            requestByScroll();
        }
    }

    @Override
    public void onRemove() {
        InstanceIdAllocator.release(this);
    }

    /** A table opened on a stock (type 1) lists that stock's rows. */
    @Override
    public void parseRuntimeParam(RuntimeParam param) {
        if (param.getValueType() == 1 && param.getValue() instanceof StockRowData) {
            stock = (StockRowData) param.getValue();
        }
    }
}
