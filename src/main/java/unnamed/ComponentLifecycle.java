package unnamed;

import android.view.MenuItem;

/**
 * The component that speaks for its page: its title, whether the tab bar shows, and the
 * page-level foreground, background and removal.
 */
public interface ComponentLifecycle {
    TitleStruct getTitleStruct();

    boolean getBottomVisiable();

    boolean onMenuItemSelected(MenuItem menuItem);

    void onComponentContainerForeground();

    void onComponentContainerBackground();

    void onComponentContainerRemove();
}
