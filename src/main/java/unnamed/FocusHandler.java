/*
 * Drives the camera focus loop: every message it receives, whatever its code, triggers
 * PhotoCameraManager.autoFocus on the Looper of the thread that created it.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

class FocusHandler extends Handler {

    final PhotoCameraManager manager;

    FocusHandler(final PhotoCameraManager manager) {
        this.manager = manager;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        manager.autoFocus();
    }
}
