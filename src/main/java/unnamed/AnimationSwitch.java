package unnamed;

/**
 * Whether the app plays its small animations (the refresh spin).
 */
public class AnimationSwitch {

    public static boolean isEnabled() {
        return true;
    }
}
