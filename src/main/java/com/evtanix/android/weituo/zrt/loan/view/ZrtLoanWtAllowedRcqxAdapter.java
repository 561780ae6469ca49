/*
 * Shows a RecyclerView list of checkbox rows, one per AllowedRcqxBean, each labelled with the
 * bean's rcqx text. Toggling a box writes the new state into that bean's selected field and then
 * notifies the optional ItemClickListener with the bean and its position.
 */
package com.evtanix.android.weituo.zrt.loan.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evtanix.plat.android.R;

import java.util.ArrayList;

import unnamed.AllowedRcqxBean;

/**
 * 多选期限列表适配器
 **/
public class ZrtLoanWtAllowedRcqxAdapter extends RecyclerView.Adapter<ZrtLoanWtAllowedRcqxAdapter.CheckItemHolder> {
    /**
     * The list is kept by reference, not copied. bind writes each box's state back into its
     * AllowedRcqxBean, so getData returns the user's current choices.
     */
    public Context context;
    public ArrayList<AllowedRcqxBean> data;
    public ItemClickListener itemClickListener;

    public ZrtLoanWtAllowedRcqxAdapter(ArrayList<AllowedRcqxBean> data, Context context) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public void onBindViewHolder(@NonNull CheckItemHolder viewHolder, int position) {
        viewHolder.bind(data.get(position), position);
    }


    @NonNull
    @Override
    public CheckItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.item_zrt_loan_allowed_rcqx_multi_chioce, parent, false);
        return new CheckItemHolder(view);
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public ArrayList<AllowedRcqxBean> getData() {
        return data;
    }

    /**
     * Only swaps the reference and makes no notify call, so the rows on screen change only after a
     * notify or a rebind.
     */
    public void setData(ArrayList<AllowedRcqxBean> data) {
        this.data = data;
    }

    public class CheckItemHolder extends RecyclerView.ViewHolder {
        public CheckBox checkBox;

        public CheckItemHolder(@NonNull View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.cb_check_box);
        }

        public void bind(AllowedRcqxBean item, int position) {
            // 复用的holder先解除旧监听，避免setChecked改动上一个条目
            checkBox.setOnCheckedChangeListener(null);
            checkBox.setChecked(item.selected);
            checkBox.setText(item.rcqx);
            // The listener captures this bind's item and position, and a later rebind of the
            // holder replaces it.
            checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
                item.selected = isChecked;
                // The listener is optional, and the selected field is updated even when none is
                // set.
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(item, position);
                }
            });
        }

    }

    public interface ItemClickListener {

        void onItemClick(AllowedRcqxBean item, int position);

    }
}
