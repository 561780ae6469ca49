/*
 * After every autofocus attempt, successful or not, schedules message 100 again in 5000 ms, which
 * keeps PhotoCameraManager's focus loop running.
 */
package unnamed;

import android.hardware.Camera;

class AutoFocusListener implements Camera.AutoFocusCallback {

    final PhotoCameraManager manager;

    AutoFocusListener(final PhotoCameraManager manager) {
        this.manager = manager;
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        manager.handler.sendEmptyMessageDelayed(100, 5000);
    }
}
