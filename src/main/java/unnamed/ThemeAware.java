package unnamed;

/**
 * A view told when the app's theme changes.
 */
public interface ThemeAware {
    void notifyThemeChanged();
}
