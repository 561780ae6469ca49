/*
 * When the popup it is attached to closes, saves the login cache through LoginCacheManager, so
 * account changes made while it was open are written.
 */
package unnamed;

import android.widget.PopupWindow;

import com.evtanix.android.weituo.component.WeituoLogin;

public class WeituoLoginPopupCacheListener implements PopupWindow.OnDismissListener {
    final WeituoLogin login;

    public WeituoLoginPopupCacheListener(WeituoLogin login) {
        this.login = login;
    }

    @Override
    public void onDismiss() {
        LoginCacheManager.getInstance(this.login.getContext()).saveCache();
    }
}
