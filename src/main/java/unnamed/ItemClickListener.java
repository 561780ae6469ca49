/*
 * A click on a sector group's "more" button opens the more frame with the group index as its
 * runtime parameter.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.component.hangqing.BankuaiPage;
import com.evtanix.middleware.MiddlewareProxy;

/**
 * The "more" button of a sector group opens the group's full list.
 */
public class ItemClickListener implements View.OnClickListener {
    private final BankuaiPage page;
    private final int group;

    public ItemClickListener(BankuaiPage page, int group) {
        this.page = page;
        this.group = group;
    }

    @Override
    public void onClick(View v) {
        // A group for which the page has no sector name is ignored, and no frame opens.
        if (BankuaiPage.bankuaiNameOf(page, group) == null) {
            return;
        }
        Action action = new Action(1, BankuaiConfig.FRAME_BANKUAI_MORE);
        action.setParam(new RuntimeParam(0, group));
        MiddlewareProxy.executorAction(action);
    }
}
