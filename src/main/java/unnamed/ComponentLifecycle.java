package unnamed;

import android.view.MenuItem;

/**
 * The component that speaks for its page: its title, whether the tab bar shows, and the
 * page-level foreground, background and removal (nothing to do where left as it is here).
 */
public interface ComponentLifecycle {
    TitleStruct getTitleStruct();

    boolean getBottomVisiable();

    boolean onMenuItemSelected(MenuItem menuItem);

    default void onComponentContainerForeground() {
    }

    default void onComponentContainerBackground() {
    }

    default void onComponentContainerRemove() {
    }
}
