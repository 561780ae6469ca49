package unnamed;

import android.view.View;
import android.widget.ExpandableListView;

import com.evtanix.android.component.hangqing.BankuaiPage;

/**
 * A click on a sector row of the one-column list opens that sector's detail.
 */
public class ChildClickListener implements ExpandableListView.OnChildClickListener {
    private final BankuaiPage page;

    public ChildClickListener(BankuaiPage page) {
        this.page = page;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // The adapter's child is the whole group list.
        Object list = parent.getExpandableListAdapter().getChild(groupPosition, childPosition);
        if (!(list instanceof BankuaiList)) {
            return false;
        }
        BankuaiStockOpener.open(page, (BankuaiList) list, groupPosition, childPosition);
        return true;
    }
}
