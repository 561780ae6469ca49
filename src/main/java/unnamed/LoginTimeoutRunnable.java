package unnamed;

import android.widget.Button;

import com.evtanix.android.component.LoginQSNew;

/**
 * The wait after a register request: the register button stays off and counts the seconds
 * left (register_try_times of them), then comes back.
 */
public class LoginTimeoutRunnable implements Runnable {
    private final LoginQSNew page;
    private CharSequence label;

    public LoginTimeoutRunnable(LoginQSNew page) {
        this.page = page;
    }

    @Override
    public void run() {
        Button button = LoginQSNew.getRegisterButton(page);
        if (label == null) {
            label = button.getText();
        }
        int left = LoginQSNew.decrementRetries(page);
        if (left > 0) {
            button.setEnabled(false);
            button.setText(left + LoginQSNew.getRegisterTip(page));
            page.postDelayed(this, 1000);
        } else {
            button.setEnabled(true);
            button.setText(label);
            label = null;
        }
    }
}
