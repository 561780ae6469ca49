/*
 * Gives the help list accordion behaviour. Clicking an item unfolds it and folds the previously
 * selected one, while clicking the selected item again toggles it. State lives in each item's
 * folded flag and in the fragment's selected index. The adapter is then told to redraw.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.evtanix.plat.android.meigukaihu.fragment.HelpFragment;

public class HelpItemClickListener implements AdapterView.OnItemClickListener {

    final HelpFragment fragment;
    final HelpFragment.HelpAdapter adapter;

    public HelpItemClickListener(HelpFragment fragment, HelpFragment.HelpAdapter adapter) {
        this.fragment = fragment;
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Ignores a click when the list is null or the position is -1 or past the end, so
        // get(position) cannot throw.
        if (null != HelpFragment.getHelpItems(fragment)
                && HelpFragment.getHelpItems(fragment).size() > position && -1 != position) {
            HelpFragment.HelpItem item = HelpFragment.getHelpItems(fragment).get(position);
            if (position == HelpFragment.getSelectedIndex(fragment)) {
                item.folded = !item.folded;
            } else {
                item.folded = false;
                // The old index is range-checked before it is used. For example, with item 2
                // selected, a click on item 4 unfolds item 4, folds item 2 and sets the index to
                // 4.
                if (-1 != HelpFragment.getSelectedIndex(fragment)
                        && HelpFragment.getSelectedIndex(fragment) < HelpFragment.getHelpItems(fragment).size()) {
                    HelpFragment.getHelpItems(fragment).get(HelpFragment.getSelectedIndex(fragment)).folded = true;
                }
                HelpFragment.setSelectedIndex(fragment, position);
            }
            adapter.notifyDataSetChanged();
        }
    }
}
