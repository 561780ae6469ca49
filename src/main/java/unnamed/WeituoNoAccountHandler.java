/*
 * Handler bound to the given Looper that turns message codes into dialog and progress actions on
 * the no-account page. Code 1 shows the waiting dialog, 2 dismisses it, 3 shows a tip dialog and 4
 * updates progress from arg1; a null message or any other code does nothing.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.evtanix.android.weituo.component.WeituoNoAccountPage;

public class WeituoNoAccountHandler extends Handler {
    final WeituoNoAccountPage page;

    public WeituoNoAccountHandler(WeituoNoAccountPage page, Looper looper) {
        super(looper);
        this.page = page;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg != null) {
            switch (msg.what) {
                case 1:
                    WeituoNoAccountPage.showWaitingDialog(this.page);
                    return;
                case 2:
                    WeituoNoAccountPage.dismissWaitingDialog(this.page);
                    return;
                case 3:
                    // Code 3 needs obj to be a String array with at least two entries, passed as
                    // strs[0] then strs[1]; a shorter array or any other obj type is ignored.
                    if (msg.obj instanceof String[]) {
                        String[] strs = (String[]) msg.obj;
                        if (strs != null && strs.length > 1) {
                            WeituoNoAccountPage.showTipDialog(this.page, strs[0], strs[1]);
                            return;
                        }
                        return;
                    }
                    return;
                case 4:
                    // arg1 carries the progress value, passed on unchanged.
                    WeituoNoAccountPage.updateProgress(this.page, msg.arg1);
                    return;
                default:
                    return;
            }
        }
    }
}
