package unnamed;

import android.support.v4.view.ViewCompat;
import unnamed.ViewHelper.ViewHolder;

class ViewLayerResetter implements Runnable {
    final ViewHolder holder;

    ViewLayerResetter(ViewHolder viewHolder) {
        holder = viewHolder;
    }

    @Override
    public void run() {
        // Layer type 0 removes any layer from the view
        ViewCompat.setLayerType(holder.view, ViewCompat.LAYER_TYPE_NONE, null);
    }
}
