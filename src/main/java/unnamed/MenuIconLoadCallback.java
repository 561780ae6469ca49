package unnamed;

import android.widget.ImageView;

import com.evtanix.android.component.RightClickBasePage;

/**
 * A menu row's icon arrived from its URL: the list draws its rows again.
 */
public class MenuIconLoadCallback implements ImageLoader.ImageLoadListener {
    private final RightClickBasePage.MenuAdapter adapter;

    public MenuIconLoadCallback(RightClickBasePage.MenuAdapter adapter, RightClickBasePage.MenuItemData item, ImageView icon) {
        this.adapter = adapter;
    }

    @Override
    public void onBitmapDownloadComplete() {
        adapter.notifyDataSetChanged();
    }
}
