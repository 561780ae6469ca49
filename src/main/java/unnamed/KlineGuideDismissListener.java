/*
 * When the setting-button guide popup closes, its scheduled dismiss task is removed from the
 * toolbar.
 */
package unnamed;

import android.widget.PopupWindow;

import com.evtanix.android.view.KlineVerticalToolBar;

/**
 * The setting-button guide closed: its pending auto-dismiss is dropped.
 */
public class KlineGuideDismissListener implements PopupWindow.OnDismissListener {

    private final KlineVerticalToolBar bar;

    public KlineGuideDismissListener(KlineVerticalToolBar bar) {
        this.bar = bar;
    }

    @Override
    public void onDismiss() {
        // Without this, the task would still run after the guide had already closed.
        bar.removeCallbacks(KlineVerticalToolBar.getDismissTask(bar));
    }
}
