package com.evtanix.android.view.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.plat.android.R;

import unnamed.StuffStruct;
import unnamed.ComponentContainerCallback;
import unnamed.ComponentHost;
import unnamed.DialogHelper;
import unnamed.TableListAdapter;
import unnamed.InstanceIdAllocator;
import unnamed.RuntimeParam;
import unnamed.StuffCtrlMessage;
import unnamed.StuffTableMessage;

/**
 * A trading form over a server list (the ListView mtab_list): the page's table (FRAME_ID/PAGE_ID,
 * set by initRequest) fills the subclass's adapter, a row tap goes to onItemClick, ctrl replies to
 * handleCtrlDataReply and text replies to handleTextDataReply, or a message dialog when that does
 * not take them.
 */
public abstract class MTabLinearLayout extends LinearLayout implements ComponentContainerCallback, ComponentHost,
        AdapterView.OnItemClickListener {

    protected int FRAME_ID = -1;
    protected int PAGE_ID = -1;
    protected ListView listView;
    protected TableListAdapter adapter;

    public MTabLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initRequest();
        listView = (ListView) findViewById(R.id.mtab_list);
        adapter = createAdapter(getContext());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    /** Sets FRAME_ID and PAGE_ID of the page's table. */
    public abstract void initRequest();

    protected abstract TableListAdapter createAdapter(Context ctx);

    public abstract void handleCtrlDataReply(StuffCtrlMessage data);

    /** True when the page took the message. */
    public abstract boolean handleTextDataReply(StuffTableMessage message);

    public int getFrameId() {
        return FRAME_ID;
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
        MiddlewareProxy.request(FRAME_ID, PAGE_ID, getInstanceId(), "");
    }

    @Override
    public void receive(StuffStruct data) {
        if (data instanceof StuffTableStruct) {
            adapter.setTable((StuffTableStruct) data);
        } else if (data instanceof StuffCtrlMessage) {
            handleCtrlDataReply((StuffCtrlMessage) data);
        } else if (data instanceof StuffTableMessage) {
            StuffTableMessage message = (StuffTableMessage) data;
            if (!handleTextDataReply(message)) {
                DialogHelper.showMessage(getContext(), message.getContent());
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void onRemove() {
        InstanceIdAllocator.release(this);
    }
}
