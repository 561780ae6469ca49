package unnamed;

import android.widget.BaseAdapter;

import com.evtanix.android.component.TableModel;
import com.evtanix.middleware.data.mobile.StuffTableStruct;

/**
 * A list over the rows of a server table (model, read by row of the list and column id).
 */
public abstract class TableListAdapter extends BaseAdapter {
    public TableModel model;

    public void setTable(StuffTableStruct table) {
        model = new TableModel(table);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return model == null ? 0 : model.rowCount;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
