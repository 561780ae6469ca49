/*
 * When run, sets the holder's view to a hardware layer through ViewCompat, passing no Paint for
 * the layer.
 */
package unnamed;

import android.support.v4.view.ViewCompat;

class HardwareLayerRunnable implements Runnable {

  final ViewHelper.ViewHolder holder;

  HardwareLayerRunnable(ViewHelper.ViewHolder holder) {
    this.holder = holder;
  }

  @Override public void run() {
    ViewCompat.setLayerType(holder.view, ViewCompat.LAYER_TYPE_HARDWARE, null);
  }

}
