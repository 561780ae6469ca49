package com.evtanix.optimize;

import com.evtanix.android.weituo.component.xgsgnew.XgsgPLNewRule;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.mobile.StuffTableStruct;

import unnamed.StuffStruct;
import unnamed.ComponentHost;
import unnamed.InstanceIdAllocator;

/**
 * Asks for today's new stocks under its own instance id and hands the table to the page; other
 * replies go to the receiver, the page itself when none is given.
 */
public class DataRequester implements ComponentHost {

    private final XgsgPLNewRule page;
    private final ComponentHost receiver;

    public DataRequester(XgsgPLNewRule page, ComponentHost receiver) {
        this.page = page;
        this.receiver = receiver == null ? page : receiver;
    }

    @Override
    public void request() {
        int instanceId = -1;
        try {
            instanceId = InstanceIdAllocator.allocate(this);
        } catch (QueueFullException e) {
            e.printStackTrace();
        }
        MiddlewareProxy.request(XgsgPLNewRule.TODAY_NEWSTOCK_FRAMEID, XgsgPLNewRule.TODAY_NEWSTOCK_PAGEID,
                instanceId, "");
    }

    @Override
    public void receive(StuffStruct data) {
        if (data instanceof StuffTableStruct) {
            page.handleNewStockList((StuffTableStruct) data);
        } else {
            receiver.receive(data);
        }
    }

    public void release() {
        InstanceIdAllocator.release(this);
    }
}
