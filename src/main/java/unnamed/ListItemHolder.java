package unnamed;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A list row's views, inflated once from the row's layout and kept on the row for reuse.
 */
public class ListItemHolder {
    private final View convertView;
    private final int layoutId;
    private final SparseArray<View> views = new SparseArray<>();

    private ListItemHolder(View convertView, int layoutId) {
        this.convertView = convertView;
        this.layoutId = layoutId;
        convertView.setTag(this);
    }

    /** The holder of a recycled row of the same layout, or of a new row. */
    public static ListItemHolder get(Context context, View convertView, ViewGroup parent, int layoutId) {
        if (convertView != null && convertView.getTag() instanceof ListItemHolder
                && ((ListItemHolder) convertView.getTag()).layoutId == layoutId) {
            return (ListItemHolder) convertView.getTag();
        }
        return new ListItemHolder(LayoutInflater.from(context).inflate(layoutId, parent, false), layoutId);
    }

    public View getView(int id) {
        View view = views.get(id);
        if (view == null) {
            view = convertView.findViewById(id);
            views.put(id, view);
        }
        return view;
    }

    public View getConvertView() {
        return convertView;
    }
}
