package com.evtanix.android.view.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The trading menu list. A picked entry reaches the page it opens as RuntimeParam type 5.
 */
public class MenuListViewWeituo extends ListView {

    /** A menu entry: the frame it opens and the menu's own id. */
    public static class MenuItem {
        public int frameId;
        public int menuId;

        public MenuItem(int frameId, int menuId) {
            this.frameId = frameId;
            this.menuId = menuId;
        }
    }

    public MenuListViewWeituo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
