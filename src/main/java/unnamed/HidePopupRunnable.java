package unnamed;

import android.widget.PopupWindow;

import com.evtanix.android.component.LoginQSNew;

/**
 * Closes the login page's saved-name list, if it is showing.
 */
public class HidePopupRunnable implements Runnable {
    private final LoginQSNew page;

    public HidePopupRunnable(LoginQSNew page) {
        this.page = page;
    }

    @Override
    public void run() {
        PopupWindow popup = LoginQSNew.getUsernamePopup(page);
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }
    }
}
