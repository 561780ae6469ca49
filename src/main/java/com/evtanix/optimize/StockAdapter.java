/*
 * Binds each StockEntry of the page's stock list to a row, keeping the checkbox in step with the
 * page's checked list and the count field in step with the entry's subscribeCount. getView reuses
 * rows through StockItemHolder. While the adapter sets a checkbox or text itself, the holder's
 * binding flag is raised, so the listeners ignore those changes and only user edits are written
 * back. bindState then shows the tip and enables input for a checked row, or clears and disables
 * an unchecked one. The Shanghai and Shenzhen quotas are only stored and returned here.
 */
package com.evtanix.optimize;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.evtanix.android.weituo.component.xgsgnew.XgsgPLNewRule;
import com.evtanix.plat.android.XindaSecurity.R;

/**
 * The rows of today's new stocks: a checked row shows how many shares may be subscribed and takes
 * the count to subscribe; unchecking it clears the row. Holds the Shanghai and Shenzhen quotas.
 */
public class StockAdapter extends BaseAdapter {

    private final XgsgPLNewRule page;
    private int shQuota;
    private int szQuota;

    public StockAdapter(XgsgPLNewRule page) {
        this.page = page;
    }

    public int getShQuota() {
        return shQuota;
    }

    public void setShQuota(int shQuota) {
        this.shQuota = shQuota;
    }

    public int getSzQuota() {
        return szQuota;
    }

    public void setSzQuota(int szQuota) {
        this.szQuota = szQuota;
    }

    @Override
    public int getCount() {
        // A null stock list counts as empty, so the list shows no rows until data arrives.
        return page.getStockList() == null ? 0 : page.getStockList().size();
    }

    @Override
    public Object getItem(int position) {
        return page.getStockList().get(position);
    }

    @Override
    public long getItemId(int position) {
        // Rows have no id of their own, so the position serves as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final StockItemHolder holder;
        // A new row is inflated and its listeners are attached once. Recycled rows keep those
        // listeners, which read holder.position, so they act on whichever entry the row shows now.
        if (convertView == null) {
            convertView = LayoutInflater.from(page.getContext()).inflate(R.layout.xgsg_pl_item, parent, false);
            holder = new StockItemHolder();
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.xgsg_check);
            holder.nameView = (TextView) convertView.findViewById(R.id.xgsg_name);
            holder.priceView = (TextView) convertView.findViewById(R.id.xgsg_price);
            holder.limitView = (TextView) convertView.findViewById(R.id.xgsg_limit);
            holder.tipView = (TextView) convertView.findViewById(R.id.xgsg_tip);
            holder.countEdit = (EditText) convertView.findViewById(R.id.xgsg_count);
            // Stores the user's check at this row's position, then rebinds so the tip and count
            // field follow. This is skipped while binding, so setChecked during a bind does not
            // write back.
            holder.checkBox.setOnCheckedChangeListener((button, checked) -> {
                if (!holder.binding) {
                    page.getCheckedList().set(holder.position, checked);
                    bindState(holder);
                }
            });
            holder.countEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Clearing the field stores "0"; for example, deleting "500" sets
                    // subscribeCount to "0", which bindState later shows as an empty field.
                    if (!holder.binding) {
                        ((StockEntry) getItem(holder.position)).subscribeCount = s.length() == 0 ? "0" : s.toString();
                    }
                }
            });
            convertView.setTag(holder);
        } else {
            holder = (StockItemHolder) convertView.getTag();
        }
        holder.position = position;
        StockEntry entry = (StockEntry) getItem(position);
        // Raised before setChecked so the checkbox listener neither writes the stored value back
        // nor rebinds in the middle of the bind.
        holder.binding = true;
        holder.nameView.setText(entry.name + " " + entry.code);
        holder.priceView.setText(page.twoPointPrecicion(entry.price));
        holder.limitView.setText(page.transferStockNumber(entry.topLimit));
        // The checked list needs a Boolean at every position, or unboxing throws.
        holder.checkBox.setChecked((Boolean) page.getCheckedList().get(position));
        holder.binding = false;
        // Called explicitly because setChecked with an unchanged value fires no listener, and the
        // listener is muted during the bind anyway.
        bindState(holder);
        return convertView;
    }

    private void bindState(StockItemHolder holder) {
        holder.binding = true;
        StockEntry entry = (StockEntry) getItem(holder.position);
        if ((Boolean) page.getCheckedList().get(holder.position)) {
            holder.tipView.setText(page.getVilableCount(entry));
            holder.tipView.setVisibility(View.VISIBLE);
            holder.countEdit.setEnabled(true);
            // The binding flag keeps this setText from sending the shown text back into
            // subscribeCount through the text watcher.
            holder.countEdit.setText("0".equals(entry.subscribeCount) ? "" : entry.subscribeCount);
        } else {
            // The flag stays raised, so any text that clearInputData empties does not reach
            // subscribeCount.
            page.clearInputData(holder);
            holder.countEdit.setEnabled(false);
        }
        holder.binding = false;
    }
}
