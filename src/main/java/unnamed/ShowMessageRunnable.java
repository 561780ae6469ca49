package unnamed;

import com.evtanix.android.component.LoginQSNew;
import com.evtanix.middleware.MiddlewareProxy;

/**
 * Posted when the server's answer names the account (phone and password): the user is logged
 * in under that phone, the answer is shown, and the name is recorded.
 */
public class ShowMessageRunnable implements Runnable {
    private final LoginQSNew.LoginRequest request;

    public ShowMessageRunnable(LoginQSNew.LoginRequest request) {
        this.request = request;
    }

    @Override
    public void run() {
        MiddlewareProxy.setUserInfo(new UserInfo(request.getPhoneNumber(), request.getPhoneNumber(), request.getPhoneNumber(), false));
        request.validate(request.getResultMessage());
        request.saveUsernameRecord();
    }
}
