package unnamed;

/**
 * A view that redraws itself when the app's theme changes.
 */
public interface ThemeChangeListener {
    void notifyThemeChanged();
}
