package unnamed;

/**
 * Told when the tech-indicator settings page goes to the background or is removed.
 */
public interface TechSettingCallback {
    void onPageBackground();

    void onPageRemove();
}
