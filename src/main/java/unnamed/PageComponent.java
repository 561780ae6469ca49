package unnamed;

/**
 * A page that takes the app's theme: told when the theme changes.
 */
public interface PageComponent {
    void notifyThemeChanged();
}
