package com.evtanix.android.view.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.Action;
import unnamed.ComponentContainerCallback;
import unnamed.ComponentLifecycle;
import unnamed.RuntimeParam;
import unnamed.TitleStruct;

/**
 * The trading menu list. A picked entry reaches the page it opens as RuntimeParam type 5.
 * As a submenu page it lists the pages of a group (the array weituo_submenu: group|frame id|menu
 * id|text): the group its own type-5 parameter names (frame 2642), else that of its frame id
 * (2647, the credit account's pages).
 */
public class MenuListViewWeituo extends ListView implements ComponentContainerCallback, ComponentLifecycle {

    /** A menu entry: the frame it opens and the menu's own id. */
    public static class MenuItem {
        public int frameId;
        public int menuId;

        public MenuItem(int frameId, int menuId) {
            this.frameId = frameId;
            this.menuId = menuId;
        }
    }

    private final List<MenuItem> entries = new ArrayList<>();
    private final List<String> texts = new ArrayList<>();

    public MenuListViewWeituo(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, texts));
        setOnItemClickListener((parent, view, position, id) -> open(entries.get(position)));
    }

    /** Opens the entry's page on top, with the entry as its type-5 parameter. */
    private void open(MenuItem entry) {
        Action action = new Action(1, entry.frameId);
        action.setParam(new RuntimeParam(5, entry));
        MiddlewareProxy.executorAction(action);
    }

    @Override
    public void onPageFinishInflate() {
        list(String.valueOf(MiddlewareProxy.getUiManager().getCurrentFrameId()));
    }

    @Override
    public void parseRuntimeParam(RuntimeParam param) {
        if (param != null && param.getValueType() == 5 && param.getValue() instanceof MenuItem) {
            list(String.valueOf(((MenuItem) param.getValue()).menuId));
            return;
        }
        if (param == null || param.getValueType() != 5 || !(param.getValue() instanceof Integer)) {
            return;
        }
        list(String.valueOf(param.getValue()));
    }

    private void list(String group) {
        entries.clear();
        texts.clear();
        for (String item : getResources().getStringArray(R.array.weituo_submenu)) {
            String[] parts = item.split("\\|", 4);
            if (parts[0].equals(group)) {
                entries.add(new MenuItem(Integer.parseInt(parts[1]), Integer.parseInt(parts[2])));
                texts.add(parts[3]);
            }
        }
        ((ArrayAdapter<?>) getAdapter()).notifyDataSetChanged();
    }

    @Override
    public TitleStruct getTitleStruct() {
        TitleStruct title = new TitleStruct();
        title.setTitle(getResources().getString(R.string.weituo_submenu_title));
        return title;
    }

    @Override
    public boolean getBottomVisiable() {
        return true;
    }

    @Override
    public boolean onMenuItemSelected(android.view.MenuItem menuItem) {
        return false;
    }
}
