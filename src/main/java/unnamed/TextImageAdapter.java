/*
 * List adapter that shows each string of an array in a row with one shared icon and one text
 * colour. getView inflates a row once, keeps its label and icon in a ViewHolder stored as the
 * view's tag, and reuses that holder when the list passes in a recycled view.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public class TextImageAdapter extends BaseAdapter {
    private Context context;
    private String[] items;
    private int imageResId;
    private int textColor;

    public TextImageAdapter(Context context, String[] items, int imageResId, int textColor) {
        this.context = context;
        this.items = items;
        this.imageResId = imageResId;
        this.textColor = textColor;
    }

    @Override
    public int getCount() {
        // A null array counts as an empty list.
        return items != null ? items.length : 0;
    }

    @Override
    public Object getItem(int position) {
        return items != null ? items[position] : null;
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the item id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new holder is created first and is replaced by the recycled view's tag when that tag
        // is a ViewHolder.
        ViewHolder holder = new ViewHolder();
        if (convertView != null) {
            Object tag = convertView.getTag();
            holder = (tag != null && tag instanceof ViewHolder) ? (ViewHolder) tag : holder;
        } else if (context != null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_text_image, parent, false);
            holder.label = (TextView) convertView.findViewById(R.id.label);
            holder.icon = (ImageView) convertView.findViewById(R.id.icon);
            convertView.setTag(holder);
        }

        // Colour, text and icon are set on every call, so a recycled row does not keep values from
        // its previous position.
        holder.label.setTextColor(textColor);
        holder.label.setText(items[position]);
        holder.icon.setImageResource(imageResId);
        return convertView;
    }

    static class ViewHolder {
        TextView label;
        ImageView icon;

        /**
         * The constructor is private, but the enclosing adapter can still call it because members
         * of a nested class are accessible from the outer class.
         */
        private ViewHolder() {
        }
    }
}
