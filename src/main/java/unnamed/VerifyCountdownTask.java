/*
 * Moves the verification countdown down one step each time the timer fires.
 */
package unnamed;

import com.evtanix.plat.android.meigukaihu.MobileVerifyView;

import java.util.TimerTask;

public class VerifyCountdownTask extends TimerTask {

    final MobileVerifyView view;

    public VerifyCountdownTask(MobileVerifyView view) {
        this.view = view;
    }

    @Override
    public void run() {
        // This runs on the Timer's thread, so UI changes go through the handler. For example, 1
        // decremented to 0 stops counting, cancels the timer and sends 1, while 5 decremented to 4
        // sends 0.
        MobileVerifyView.decrementCountdown(view);
        if (0 == MobileVerifyView.getCountdownSeconds(view)) {
            MobileVerifyView.setCounting(view, false);
            MobileVerifyView.getCountdownTimer(view).cancel();
            MobileVerifyView.getHandler(view).sendEmptyMessage(1);
        } else {
            MobileVerifyView.getHandler(view).sendEmptyMessage(0);
        }
    }
}
