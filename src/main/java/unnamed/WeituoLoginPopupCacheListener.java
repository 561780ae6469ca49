package unnamed;

import android.widget.PopupWindow;

import com.evtanix.android.weituo.component.WeituoLogin;

/**
 * Persists the login cache whenever the popup closes, however it was dismissed.
 */
public class WeituoLoginPopupCacheListener implements PopupWindow.OnDismissListener {
    final WeituoLogin this$0;

    public WeituoLoginPopupCacheListener(WeituoLogin weituoLogin) {
        this.this$0 = weituoLogin;
    }

    @Override
    public void onDismiss() {
        LoginCacheManager.getInstance(this.this$0.getContext()).saveCache();
    }
}
