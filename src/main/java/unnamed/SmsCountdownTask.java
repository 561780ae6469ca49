package unnamed;

import android.graphics.Color;
import android.widget.Button;

import com.evtanix.android.component.SYWGLogin;

/**
 * After the activation SMS is sent: the send button counts down the seconds while the SMS
 * reaches the server, then the activation is asked for and the button comes back.
 */
public class SmsCountdownTask implements Runnable {
    private final SYWGLogin login;

    public SmsCountdownTask(SYWGLogin login) {
        this.login = login;
    }

    @Override
    public void run() {
        if (SYWGLogin.isLoginSuccess(login)) {
            return;
        }
        Button button = SYWGLogin.getSendButton(login);
        int left = SYWGLogin.decrementCountdown(login);
        if (left > 0) {
            button.setText(SYWGLogin.getButtonLabel(login) + "(" + left + ")");
            SYWGLogin.getCountdownHandler(login).postDelayed(this, 1000);
        } else {
            SYWGLogin.startVerify(login);
            button.setText(SYWGLogin.getButtonLabel(login));
            button.setTextColor(Color.BLACK);
            button.setEnabled(true);
        }
    }
}
