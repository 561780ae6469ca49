package unnamed;

/**
 * Branch helpers.
 */
public class YybUtils {

    /** Bit 0 of a branch's trade flags: it binds accounts itself. */
    public static boolean isSupported(int tradeFlag) {
        return (tradeFlag & 1) != 0;
    }
}
