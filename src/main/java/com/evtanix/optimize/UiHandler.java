/*
 * Runs on the main looper, so results posted from other threads can touch the batch subscription
 * page's views. Each message's what selects one update: a login toast, the no-new-stock view, a
 * list refresh followed by onForeground, the tv_sged text from msg.obj, a row reset, or handing a
 * StuffTableMessage to the result or error dialog.
 */
package com.evtanix.optimize;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.evtanix.android.weituo.component.xgsgnew.XgsgPLNewRule;
import com.evtanix.plat.android.XindaSecurity.R;

import unnamed.StuffTableMessage;

/**
 * Shows on the batch subscription page what its requests brought back.
 */
public class UiHandler extends Handler {

    private final XgsgPLNewRule page;

    public UiHandler(XgsgPLNewRule page) {
        super(Looper.getMainLooper());
        this.page = page;
    }

    @Override
    public void handleMessage(Message msg) {
        // The views and adapter are looked up for every message before the switch, so the list
        // must already carry a StockAdapter even for cases that do not use it.
        View content = page.findViewById(R.id.content_layout);
        View noNewStock = page.findViewById(R.id.tvNoNewStock);
        StockAdapter adapter = (StockAdapter) ((ListView) page.findViewById(R.id.list)).getAdapter();
        switch (msg.what) {
            case XgsgPLNewRule.HANDLER_LOGIN_FIRST:
                Toast.makeText(page.getContext(), R.string.weituo_forbid, Toast.LENGTH_LONG).show();
                break;
            case XgsgPLNewRule.TODAY_NO_NEW_STOCK:
                content.setVisibility(View.GONE);
                noNewStock.setVisibility(View.VISIBLE);
                break;
            case XgsgPLNewRule.UPDATE_NEW_STOCK_LIST:
                noNewStock.setVisibility(View.GONE);
                content.setVisibility(View.VISIBLE);
                adapter.notifyDataSetChanged();
                page.onForeground();
                break;
            case XgsgPLNewRule.UPDATE_NEW_STOCK_ED:
                ((TextView) page.findViewById(R.id.tv_sged)).setText((String) msg.obj);
                adapter.notifyDataSetChanged();
                break;
            case XgsgPLNewRule.RESET_LIST_ITEM:
                page.resetPage();
                break;
            case XgsgPLNewRule.SHOW_RESULT_DIALOG:
                // For both dialog cases msg.obj must be a StuffTableMessage.
                page.handleResultDialog((StuffTableMessage) msg.obj);
                break;
            case XgsgPLNewRule.SHOW_TIP_MSG_DIALOG:
                page.handleErrorDialog((StuffTableMessage) msg.obj);
                break;
            default:
                break;
        }
    }
}
