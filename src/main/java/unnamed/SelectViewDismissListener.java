/*
 * Closes the select view's more popup on click; the null check makes a click do nothing when there
 * is no popup.
 */
package unnamed;

import android.view.View;

import com.evtanix.plat.android.meigukaihu.SelectView;

public class SelectViewDismissListener implements View.OnClickListener {

    final SelectView selectView;

    public SelectViewDismissListener(SelectView selectView) {
        this.selectView = selectView;
    }

    @Override
    public void onClick(View v) {
        if (null != SelectView.getMorePopup(selectView)) {
            SelectView.getMorePopup(selectView).dismiss();
        }
    }
}
