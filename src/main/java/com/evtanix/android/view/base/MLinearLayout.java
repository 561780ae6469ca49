package com.evtanix.android.view.base;

import android.app.AlertDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.R;

import unnamed.StuffStruct;
import unnamed.ComponentContainerCallback;
import unnamed.ComponentHost;
import unnamed.InstanceIdAllocator;
import unnamed.NetResponse;
import unnamed.RuntimeParam;
import unnamed.StuffTableMessage;

/**
 * A page component that asks its server page (FRAME_ID/PAGE_ID, set in initRequest) when the
 * page shows, hands resource replies to handleResourceDataReply and shows text replies.
 */
public class MLinearLayout extends LinearLayout implements ComponentContainerCallback, ComponentHost {

    public int FRAME_ID = -1;
    public int PAGE_ID = -1;

    public MLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initRequest();
    }

    /** Sets FRAME_ID and PAGE_ID of the page's query. */
    protected void initRequest() {
    }

    protected void handleResourceDataReply(NetResponse struct) {
    }

    /** A text reply of the server, shown in a dialog. */
    protected void handleTextDataReply(StuffTableMessage msg) {
        new AlertDialog.Builder(getContext()).setTitle(msg.getCaption()).setMessage(msg.getContent())
                .setPositiveButton(R.string.notice_ok, null).show();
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
        if (FRAME_ID != -1 && PAGE_ID != -1) {
            MiddlewareProxy.request(FRAME_ID, PAGE_ID, getInstanceId(), "");
        }
    }

    @Override
    public void receive(StuffStruct data) {
        if (data instanceof NetResponse) {
            handleResourceDataReply((NetResponse) data);
        } else if (data instanceof StuffTableMessage) {
            handleTextDataReply((StuffTableMessage) data);
        }
    }

    @Override
    public void onRemove() {
        InstanceIdAllocator.release(this);
    }
}
