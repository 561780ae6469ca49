/*
 * Opens the detail frame for one grid cell, using only the page, list, group and position. The
 * name, code and id it is built with are kept, but the click reads the row's texts from the list.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.component.hangqing.BankuaiPage;

/**
 * A click on a sector cell of the grid opens that sector's detail.
 */
public class ChildItemClickListener implements View.OnClickListener {
    private final BankuaiPage page;
    private final String name;
    private final String code;
    private final String id;
    private final int group;
    private final int position;
    private final BankuaiList list;

    public ChildItemClickListener(BankuaiPage page, String name, String code, String id, int group, int position,
                                  BankuaiList list) {
        this.page = page;
        this.name = name;
        this.code = code;
        this.id = id;
        this.group = group;
        this.position = position;
        this.list = list;
    }

    @Override
    public void onClick(View v) {
        BankuaiStockOpener.open(page, list, group, position);
    }
}
