/*
 * Retries loading the trader list browser after an error.
 */
package unnamed;

import android.view.View;

import com.evtanix.plat.android.meigukaihu.TraderListBroswerContainer;

public class TraderListReloadListener implements View.OnClickListener {
    public TraderListReloadListener(TraderListBroswerContainer container) {
        this.container = container;
    }

    final TraderListBroswerContainer container;


    @Override
    public void onClick(View v) {
        // Clears the old content and hides the error view before reloading, then shows the
        // browser, so neither the stale page nor the error view stays on screen during the reload.
        TraderListBroswerContainer.getBrowser(container).clearView();
        TraderListBroswerContainer.getErrorView(container).setVisibility(View.GONE);
        TraderListBroswerContainer.getBrowser(container).reload();
        TraderListBroswerContainer.getBrowser(container).setVisibility(View.VISIBLE);
    }
}
