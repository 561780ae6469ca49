/*
 * A cancel table that loads 20-row pages from frame 3303, page 21790. A tap on a loaded row builds
 * a confirmation text from that row's fields and posts a dialog task. notifyDialogClick, when
 * confirm is true, sends a request with the row's 2102, 2135 and 2106 values. Each table message
 * received goes to a HandleResponseTask on the view's queue and is followed by a new request for
 * the page starting at the first visible row.
 */
package com.evtanix.android.weituo.zxqygz;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;

import com.evtanix.android.weituo.base.WeiTuoColumnDragableTable;
import com.evtanix.middleware.MiddlewareProxy;

import unnamed.ShowDialogTask;
import unnamed.HandleResponseTask;
import unnamed.StuffTableMessage;

public class zxgzWithDrawals extends WeiTuoColumnDragableTable {
    private static String cancelQueryTemplate = "ctrlcount=2\nctrlid_0=36694\nctrlvalue_0=%s\nctrlid_1=36695\nctrlvalue_1=%s";

    public zxgzWithDrawals(Context context) {
        super(context);
    }

    public zxgzWithDrawals(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onReceiveMessage(StuffTableMessage stuffTableMessage) {
        String data = stuffTableMessage.getContent();
        // post only queues the handling. The reload request below is sent at once, before that
        // task runs.
        this.post(new HandleResponseTask(this, data));
        this.requestCurrentPage();
    }

    private void requestCurrentPage() {
        // Without a model the page starts at 0; otherwise it starts at the first visible row.
        this.requestPage((this.model != null) ? this.dragableListView.getFirstVisiblePosition() : 0, 20);
    }

    private void requestPage(int start, int count) {
        // Negative starts become 0 and negative counts become 20.
        if (start < 0) {
            start = 0;
        }
        if (count < 0) {
            count = 20;
        }
        String body = String.format(cancelQueryTemplate, start, count);
        MiddlewareProxy.request(3303, 21790, this.getInstanceId(), body);
    }

    public void notifyDialogClick(boolean confirm, int index) {
        // index is an absolute list position. Subtracting startRow maps it to a loaded row, so the
        // model must be non-null and the row still inside the loaded window. The fields are
        // separated by \r\n.
        if (confirm) {
            MiddlewareProxy.request(3303, 21790, this.getInstanceId(), "\r\nreqctrl=4630\r\nctrlcount=3\r\nctrlid_0=2102\r\nctrlvalue_0=" + this.model.getValueById(index - this.model.startRow, 2102) + "\r\nctrlid_1=2135\r\nctrlvalue_1=" + this.model.getValueById(index - this.model.startRow, 2135) + "\r\nctrlid_2=2106\r\nctrlvalue_2=" + this.model.getValueById(index - this.model.startRow, 2106));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int index, long id) {
        // Taps before any data arrives or outside [startRow, startRow + rowCount) are ignored.
        // With startRow 20 and rowCount 20, index 25 maps to row 5.
        if (this.model != null && index >= this.model.startRow && index < this.model.startRow + this.model.rowCount) {
            String message = buildCancelMessage(index - this.model.startRow);
            this.showDialog("撤单确认", message, this.getContext(), "", index);
        }
    }

    @Override
    public void request() {
        this.requestCurrentPage();
    }

    private String buildCancelMessage(int row) {
        // Stays null when there is no model or when reading a field throws.
        String cancelMessage = null;
        try {
            if (this.model != null) {
                cancelMessage = "1.账户:  " + this.model.getValueById(row, 2106) + "\n2.证券名称:  " + this.model.getValueById(row, 2103) + "\n3.证券代码:  " + this.model.getValueById(row, 2102) + "\n4.合同编号:  " + this.model.getValueById(row, 2135) + "\n5.操作:  撤" + this.model.getValueById(row, 2109) + "\n6.委托价格:  " + this.model.getValueById(row, 2127) + "\n7.委托数量:  " + this.model.getValueById(row, 2126) + "\n你是否确认以上撤单委托";
            }
        } catch (Exception e) {

        }
        return cancelMessage;
    }

    public void showDialog(String title, String message, Context context, String extra, int position) {
        // The absolute position goes into the task, so the row can be found again later by
        // subtracting startRow.
        this.post(new ShowDialogTask(this, title, message, position));
    }
}
