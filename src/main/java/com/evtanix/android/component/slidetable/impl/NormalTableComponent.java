package com.evtanix.android.component.slidetable.impl;

import android.content.Context;
import android.util.AttributeSet;

import com.evtanix.android.component.slidetable.widget.SlideTableView;
import com.evtanix.android.component.slidetable.widget.adapter.SlideTableAdapter;
import com.evtanix.middleware.data.mobile.StuffTableStruct;

import java.util.ArrayList;
import java.util.List;

import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;

import unnamed.StuffStruct;
import unnamed.ColumnInfo;
import unnamed.ComponentHost;
import unnamed.InstanceIdAllocator;
import unnamed.NormalTableDataDelegate;
import unnamed.DataColumnInfo;
import unnamed.DataTableModel;
import unnamed.TableModel;

/**
 * The holding table of the trading forms: a slide table showing a table reply, one column per
 * field id, headed by the local column names. A page may also send its requests through the
 * table: the replies go to the table's delegate.
 */
public class NormalTableComponent extends SlideTableView implements ComponentHost {

    private String[] localColumnNames;
    private NormalTableDataDelegate delegate;
    private int instanceId = -1;

    public NormalTableComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAdapter(new SlideTableAdapter());
    }

    /** The column headers; the reply's own titles are used where none are set. */
    public void setLocalColumnList(String[] columnNames) {
        this.localColumnNames = columnNames;
    }

    public void setNormalTableDataDelegatListener(NormalTableDataDelegate delegate) {
        this.delegate = delegate;
    }

    /** Sends a request of the page; the reply goes to the delegate. */
    public void request(int frameId, int pageId, String text) {
        if (instanceId < 0) {
            try {
                instanceId = InstanceIdAllocator.allocate(this);
            } catch (QueueFullException e) {
                return;
            }
        }
        MiddlewareProxy.request(frameId, pageId, instanceId, text);
    }

    @Override
    public void receive(StuffStruct data) {
        if (delegate != null) {
            delegate.notifyStructData(data);
        }
    }

    @Override
    public void request() {
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (instanceId >= 0) {
            InstanceIdAllocator.release(this);
            instanceId = -1;
        }
    }

    /** Shows the reply's rows (the given field ids as the columns, titled by titles). */
    public void setTableData(StuffTableStruct struct, int[] ids, String[] titles) {
        String[] heads = localColumnNames != null ? localColumnNames : titles;
        List<ColumnInfo> columns = new ArrayList<>();
        for (int i = 0; i < ids.length; i++) {
            columns.add(new DataColumnInfo(new String[]{heads[i]}, new int[]{ids[i]}));
        }
        int rows = struct == null ? 0 : struct.getRow();
        String[][] values = new String[rows][ids.length];
        for (int c = 0; c < ids.length; c++) {
            String[] data = struct == null ? null : struct.getData(ids[c]);
            for (int r = 0; r < rows; r++) {
                values[r][c] = data == null || r >= data.length ? null : data[r];
            }
        }
        setColumnInfoList(columns);
        TableModel model = new DataTableModel(ids, values, null);
        getAdapter().setTableModel(model);
        getAdapter().notifyDataSetChanged();
        if (delegate != null) {
            delegate.notifySlideTableModel(model);
        }
    }
}
