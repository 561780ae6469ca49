package unnamed;

/**
 * The app's run-time settings; savedPosition is the list row a page asks from when it is
 * reopened at a kept place, -1 when none is kept.
 */
public class AppConfig {
    public int savedPosition = -1;
}
